/*
 * Runs a one-screen app that shows one of three backgrounds and loops a matching sound, with a
 * start overlay and a background menu that slide over it. onCreate fills three parallel lists
 * (still image, playing image, sound) indexed by screen, wires the click handlers and starts the
 * banner and interstitial ad loads. A loading overlay blocks the start overlay until an
 * interstitial loads or a five-second fallback fires. Every slide animation shares the yesClick
 * flag: a handler clears it before animating and the animation's end sets it again, so taps and
 * back presses during a slide are dropped. Overlay and menu transitions call showAd.
 */
package com.mireza.handwarmer;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.wazzapps.sdk.WazzAdvertising;
import org.wazzapps.sdk.WazzTrackedActivity;

public class MainActivity extends AppCompatActivity implements WazzTrackedActivity{
    /**
     * Preferred ad source in showAd; its ad is requested once in onCreate.
     */
    private WazzAdvertising wazzAdvertising;
    private int state = 0;
    /**
     * Index 0 to 2 into bgs, bgs_play and sound; set by the three menu items and reset to 0 by a
     * tap on the start overlay.
     */
    private int screen = 0;
    /**
     * Loop bound in stopSound; it equals the number of players added to sound in onCreate.
     */
    private final int MAX_SCREEN = 3;
    /**
     * Still background per screen, while bgs_play holds the image shown when that screen's sound
     * plays. Both lists and sound are filled in the same order, so one index picks entries that
     * belong together.
     */
    private ArrayList<Drawable> bgs;
    private ArrayList<Drawable> bgs_play;
    private ArrayList<MediaPlayer> sound;
    /**
     * Cleared when a slide animation starts and set again in its onAnimationEnd; every click
     * handler and onBackPressed checks it, so a second transition cannot begin mid-slide.
     */
    private boolean yesClick = true;
    /**
     * Counts showAd calls. Even values show an ad.
     */
    private int showAdCalls = 0;
    /**
     * Fallback ad for showAd; its listener reloads it after each close.
     */
    public InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, which is why this comes
        // before setContentView; the full-screen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so rotation does not rebuild the activity and its players.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        wazzAdvertising = new WazzAdvertising(this);
        wazzAdvertising.loadAd();
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        // Closing an interstitial loads the next one at once, so a later showAd has one ready; a
        // finished load also ends the loading overlay through hideLoad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                hideLoad();
            }
        });
        interstitial.loadAd(adRequest);
        bgs = new ArrayList<>();
        bgs.add(getResources().getDrawable(R.drawable.bg1_1));
        bgs.add(getResources().getDrawable(R.drawable.bg2_1));
        bgs.add(getResources().getDrawable(R.drawable.bg3_1));
        bgs_play = new ArrayList<>();
        bgs_play.add(getResources().getDrawable(R.drawable.bg1_2));
        bgs_play.add(getResources().getDrawable(R.drawable.bg2_2));
        bgs_play.add(getResources().getDrawable(R.drawable.bg3_2));
        sound = new ArrayList<>();
        // MediaPlayer.create returns an already prepared player, so the switch handler can call
        // seekTo and start without a separate prepare step.
        sound.add(MediaPlayer.create(this, R.raw.grelka1));
        sound.add(MediaPlayer.create(this, R.raw.grelka2));
        sound.add(MediaPlayer.create(this, R.raw.grelka3));
        // The banner loads once here, with its own request separate from the interstitial's.
        final AdView adView = findViewById(R.id.adVi);
        AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequestBanner);
        final ImageView bg = findViewById(R.id.ibg);
        final ImageView bg_play = findViewById(R.id.ibg_play);
        ImageView sw = findViewById(R.id.sw);
        final LinearLayout menu_inner = findViewById(R.id.menu_inner);
        ImageView bg1_menu = findViewById(R.id.bg1_menu);
        ImageView bg2_menu = findViewById(R.id.bg2_menu);
        ImageView bg3_menu = findViewById(R.id.bg3_menu);
                // Each menu item selects its screen, shows that screen's still image with the
                // playing image hidden, fades it in and slides the menu out to the left; the menu
                // becomes invisible only when the slide ends. The three handlers differ only in
                // the index they assign.
                bg1_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(yesClick) {
                        screen = 0;
                        bg.setImageDrawable(bgs.get(screen));
                        bg_play.setImageDrawable(bgs_play.get(screen));
                        // Hiding bg_play makes sure the playing image of an earlier screen does
                        // not stay on top of the newly chosen still image.
                        bg_play.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(100).playOn(bg);
                        yesClick = false;
                        YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                menu_inner.setVisibility(View.INVISIBLE);
                                yesClick = true;
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                            }
                        })
                                .playOn(menu_inner);
                        // Each menu choice counts toward showAd's alternation.
                        showAd();
                    }
                    }
                });
                bg2_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(yesClick){
                        screen = 1;
                        yesClick = false;
                        bg.setImageDrawable(bgs.get(screen));
                        bg_play.setImageDrawable(bgs_play.get(screen));
                        bg_play.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(100).playOn(bg);
                        YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                menu_inner.setVisibility(View.INVISIBLE);
                                yesClick = true;
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                            }
                        })
                                .playOn(menu_inner);
                        showAd();
                    }
                    }
                });
                bg3_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(yesClick) {
                        screen = 2;
                        bg.setImageDrawable(bgs.get(screen));
                        bg_play.setImageDrawable(bgs_play.get(screen));
                        bg_play.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(100).playOn(bg);
                        yesClick = false;
                        YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                menu_inner.setVisibility(View.INVISIBLE);
                                yesClick = true;
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                            }
                        })
                                .playOn(menu_inner);
                        showAd();
                    }
                    }
                });
                // Acts as a play toggle for the current screen.
                sw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks all three players, not just the current one, so a sound started
                        // on another screen is also treated as playing.
                        boolean anyPlaying = false;
                        for(int i = 0; i < sound.size(); i++){
                            if(sound.get(i).isPlaying())
                                anyPlaying = true;
                        }
                        // Playing: pause everything and cross-fade from the playing image back to
                        // the still image.
                        if(anyPlaying){
                            stopSound();
                            YoYo.with(Techniques.FadeIn).duration(1500).playOn(bg);
                            YoYo.with(Techniques.FadeOut).duration(3000).playOn(bg_play);
                        }
                        else{
                            // seekTo(0) restarts from the beginning, since stopSound only pauses
                            // and start would otherwise resume mid-track.
                            sound.get(screen).setLooping(true);
                            sound.get(screen).seekTo(0);
                            sound.get(screen).start();
                            // bg_play may have been set INVISIBLE by a menu choice, so it is made
                            // visible before its fade-in.
                            bg_play.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).duration(3000).playOn(bg_play);
                            YoYo.with(Techniques.FadeOut).duration(1500).playOn(bg);
                        }

                    }
                });
        // Fallback: if no interstitial has loaded after 5000 ms, hideLoad runs anyway so the start
        // overlay becomes tappable.
        adHdl.postDelayed(hideLoadFallback, 5000);



        // The start overlay covers the background at launch; a tap slides it away and selects
        // screen 0.
        final ImageView start = findViewById(R.id.start_screen);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageView loading = findViewById(R.id.loading);
                        // Taps are ignored while the loading overlay is visible, that is, until
                        // hideLoad's fade-out has ended.
                        if(loading.getVisibility() != View.VISIBLE) {
                            if (yesClick) {
                                yesClick = false;
                                // Slide the overlay off to the left and set it INVISIBLE only at
                                // the end, which is also when taps are accepted again.
                                YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                        start.setVisibility(View.INVISIBLE);
                                        yesClick = true;
                                    }

                                    @Override
                                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                                    }
                                })
                                        .playOn(start);
                                showAd();
                            }
                            // Changed bg
                            screen = 0;
                            // Screen 0 is selected and its backgrounds set whenever the overlay is
                            // gone, whether or not the slide was started.
                            state = 1;
                            bg.setImageDrawable(bgs.get(screen));
                            bg_play.setImageDrawable(bgs_play.get(screen));
                            try {
                                // If the still image is a frame animation, setVisible(true, true)
                                // resets it to its first frame before start. Any other drawable
                                // fails the cast and the empty catch leaves it as a still image.
                                AnimationDrawable frameAnimation = (AnimationDrawable) bg.getDrawable();
                                frameAnimation.setVisible(true, true);
                                frameAnimation.start();
                            }catch (Exception e){}
                        }
                    }
                });
        // Brings back the start overlay and the menu, but only after the start overlay has been
        // dismissed and while no slide is running.
        final ImageView menu = findViewById(R.id.menu);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(start.getVisibility() == View.INVISIBLE && yesClick) {
                            yesClick = false;
                            // The overlay was set INVISIBLE when it slid out, so it must be made
                            // visible before it can slide back in.
                            start.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                    menu_inner.setVisibility(View.VISIBLE);
                                    yesClick = true;
                                }

                                @Override
                                public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                                }
                            })
                                    .playOn(start);
                            // menu_inner slides in alongside the overlay; the listener above marks
                            // it VISIBLE once the overlay's slide ends.
                            YoYo.with(Techniques.SlideInLeft).duration(500).playOn(menu_inner);
                            showAd();
                        }
                    }
                });

        start.setKeepScreenOn(true);
    }

    /**
     * Back is ignored while a slide runs. With the start overlay hidden and the menu still
     * showing, only the overlay slides back. With both hidden, after a background was chosen, the
     * menu slides in as well. In both cases sound is paused when the slide ends. Only when the
     * start overlay is already showing does back fall through to the default behaviour.
     */
    @Override
    public void onBackPressed(){
        ImageView starts = findViewById(R.id.start_screen);
        final LinearLayout menu_inner = findViewById(R.id.menu_inner);
        if(yesClick) {
            if (starts.getVisibility() == View.INVISIBLE && menu_inner.getVisibility() == View.VISIBLE) {
                yesClick = false;
                starts.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        // Sound stops once the overlay covers the screen, not at the moment of the
                        // back press.
                        stopSound();
                        menu_inner.setVisibility(View.VISIBLE);
                        yesClick = true;
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                    }
                })
                        .playOn(starts);
                showAd();
            } else {
                if (starts.getVisibility() == View.INVISIBLE && menu_inner.getVisibility() == View.INVISIBLE) {
                    yesClick = false;
                    starts.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInLeft).duration(500).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                            stopSound();
                            menu_inner.setVisibility(View.VISIBLE);
                            yesClick = true;
                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                        }
                    })
                            .playOn(starts);
                    // Unlike the first branch, the menu was hidden here, so it has to slide in
                    // with the overlay.
                    YoYo.with(Techniques.SlideInLeft).duration(500).playOn(menu_inner);
                    showAd();
                } else super.onBackPressed();
            }
        }
    }

    // Show an interstitial ad on every second call
    private void showAd(){
        // The counter starts at 0, so the 1st, 3rd, 5th calls (counter 0, 2, 4) try to show an ad
        // and the others do not. wazzAdvertising's ad is preferred when ready, otherwise a loaded
        // interstitial; if neither is ready that turn passes with no ad, and the counter still
        // advances.
        if(showAdCalls%2 == 0){
            if(wazzAdvertising.isAdReady()){
                wazzAdvertising.showAd();
            } else {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
        showAdCalls++;
    }

    @Override
    public String getActivityName() {
        // Name this activity reports through WazzTrackedActivity.
        return "MainActivity";
    }

    // Pause & resume
    @Override
    public void onPause(){
        super.onPause();
        // Pausing sound here keeps it from playing after the activity leaves the foreground. The
        // players are paused here and released in onDestroy.
        stopSound();
    }
    /**
     * Pauses each playing player rather than stopping it, so the players stay prepared and the
     * switch can restart them with seekTo and start.
     */
    public void stopSound(){
        for(int i = 0; i < MAX_SCREEN; i++) {
            if (sound.get(i).isPlaying())
                sound.get(i).pause();
        }
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy(){
        // Released players cannot be used again, so this must stay the last use of sound.
        super.onDestroy();
        for(int i = 0; i < sound.size(); i++)
            sound.get(i).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware menu key by returning true, so pressing it has no effect; all
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    // Hide Load animation
    final Handler adHdl = new Handler();
    /**
     * Field initializers run when the activity is constructed, so this exists before onCreate
     * posts it. Both this fallback and the interstitial's onAdLoaded call hideLoad, and whichever
     * comes first hides the overlay.
     */
    final Runnable hideLoadFallback = new Runnable() {
        @Override
        public void run() {
            hideLoad();
        }
    };

    /**
     * Fades the loading overlay out over 1000 ms and sets it INVISIBLE at the end, which unblocks
     * taps on the start overlay. Once it is invisible, later calls do nothing. Any exception, such
     * as the view not being found, is swallowed.
     */
    public void hideLoad(){
        try {
            final ImageView loading = findViewById(R.id.loading);
            if (loading.getVisibility() == View.VISIBLE) {
                AlphaAnimation loadingAnim = new AlphaAnimation(1.0f, 0.0f);
                loadingAnim.setDuration(1000);
                loadingAnim.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation a) {

                    }

                    public void onAnimationRepeat(Animation a) {

                    }

                    public void onAnimationEnd(Animation a) {
                        loading.setVisibility(View.INVISIBLE);
                    }
                });
                loading.startAnimation(loadingAnim);
            }
        }
        catch (Exception e){

        }
    }
}
