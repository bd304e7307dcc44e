/*
 * Drives MainActivity under Robolectric through the loading overlay, the start-screen, menu and
 * background slides, the sound switch, back and menu keys, and the ad cadence. Players are
 * captured in creation order, so index 0 and 1 are the sounds picked by bg1_menu and bg2_menu.
 * Time moves only when a test idles the main looper, so a check right after a click sees the state
 * before a slide or fade ends.
 */
package com.mireza.handwarmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every MediaPlayer the activity makes, in creation order; JUnit builds a fresh test instance
     * per method, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void giveTheSoundsMediaInfo() {
        // Each sound reports a 1000 ms duration and no preparation delay, so a player that did not
        // loop would stop one second after starting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Slides and fades outlive a test unless they end in it. */
    @After
    public void finishAnimations() {
        idle(3000);
    }

    /** Started as Android starts it, short of visible(): the loading overlay still shows. */
    private void create() {
        controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        activity = controller.get();
    }

    /** Started and visible, the overlay faded: the start screen takes taps. */
    private void launch() {
        create();
        controller.visible();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void tapAndSlide(int id) {
        view(id).performClick();
        // Six hundred milliseconds outlasts a slide, so the next tap lands after it ends instead
        // of being dropped by the slide gate.
        idle(600);
    }

    private int shownResource(int id) {
        // Reads the resource id the view's current drawable was built from, so checks compare
        // against R.drawable ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean playing(int index) {
        return players.get(index).isPlaying();
    }

    @Test
    public void launchOpensFullScreenWithTheStartScreenUnderTheLoadingOverlay() {
        create();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.start_screen).getVisibility());
        assertTrue(view(R.id.start_screen).getKeepScreenOn());
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        assertTrue(view(R.id.adVi) instanceof AdView);
        assertEquals(3, players.size());
        controller.visible();
        assertTrue(activity.interstitial.isLoaded());
    }

    @Test
    public void loadingOverlayIgnoresStartTapsAndFadesOnceTheInterstitialLoads() {
        create();
        // Tapped under the overlay; the start screen still being visible after the fade shows this
        // tap started no slide.
        view(R.id.start_screen).performClick();
        controller.visible();
        // 600 ms is enough for the overlay to finish fading once the interstitial has loaded.
        idle(600);
        assertEquals(View.INVISIBLE, view(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.start_screen).getVisibility());
        tapAndSlide(R.id.start_screen);
        assertEquals(View.INVISIBLE, view(R.id.start_screen).getVisibility());
    }

    @Test
    public void loadingOverlayFadesByTheFiveSecondTimerWhenNoInterstitialLoads() {
        create();
        // A bare AdListener does nothing on onAdLoaded, so the fill never reaches the activity and
        // only the five-second timer can lift the overlay.
        activity.interstitial.setAdListener(new AdListener());
        controller.visible();
        // At 3800 ms the timer has not fired: the overlay is visible with no fade animation
        // attached.
        idle(3800);
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        assertNull(view(R.id.loading).getAnimation());
        // 3800 + 2300 = 6100 ms, past the 5000 ms timer with time left for the fade to end.
        idle(2300);
        assertEquals(View.INVISIBLE, view(R.id.loading).getVisibility());
    }

    @Test
    public void startTapSlidesOutToTheMenuWithScreenZero() {
        launch();
        view(R.id.start_screen).performClick();
        assertEquals(View.VISIBLE, view(R.id.start_screen).getVisibility());
        idle(600);
        assertEquals(View.INVISIBLE, view(R.id.start_screen).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu_inner).getVisibility());
        assertEquals(R.drawable.bg1_1, shownResource(R.id.ibg));
    }

    @Test
    public void menuChoiceSetsItsBackgroundsAndSlidesTheMenuOut() {
        launch();
        tapAndSlide(R.id.start_screen);
        view(R.id.bg2_menu).performClick();
        // The choice swaps both backgrounds at once, before the menu has finished sliding out; the
        // play image waits hidden.
        assertEquals(R.drawable.bg2_1, shownResource(R.id.ibg));
        assertEquals(R.drawable.bg2_2, shownResource(R.id.ibg_play));
        assertEquals(View.INVISIBLE, view(R.id.ibg_play).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu_inner).getVisibility());
        idle(600);
        assertEquals(View.INVISIBLE, view(R.id.menu_inner).getVisibility());
    }

    @Test
    public void switchLoopsTheChosenSoundFromTheStartAndCrossfades() {
        launch();
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg2_menu);
        view(R.id.sw).performClick();
        assertTrue(playing(1));
        assertTrue(players.get(1).isLooping());
        assertFalse(playing(0) || playing(2));
        assertEquals(View.VISIBLE, view(R.id.ibg_play).getVisibility());
        // With a 1000 ms sound, still playing after 3300 ms proves the loop, and by then the
        // crossfade has fully swapped the two images.
        idle(3300);
        assertTrue(playing(1));
        assertEquals(1f, view(R.id.ibg_play).getAlpha(), 0.01f);
        assertEquals(0f, view(R.id.ibg).getAlpha(), 0.01f);

        // Switching off stops the sound at once and fades the images back over the next 3000 ms.
        view(R.id.sw).performClick();
        assertFalse(playing(1));
        idle(3000);
        assertEquals(0f, view(R.id.ibg_play).getAlpha(), 0.01f);
        assertEquals(1f, view(R.id.ibg).getAlpha(), 0.01f);

        view(R.id.sw).performClick();
        idle(100);
        // Under 200 ms into playback after 100 ms of idling means the sound restarted from the
        // beginning instead of resuming where it stopped.
        assertTrue(players.get(1).getCurrentPosition() < 200);
    }

    @Test
    public void switchPausesEverySoundWhenAnotherScreensSoundPlays() {
        launch();
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        view(R.id.sw).performClick();
        idle(3000);
        tapAndSlide(R.id.menu);
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg3_menu);
        assertTrue(playing(0));
        // With another screen's sound playing, the switch pauses all three players rather than
        // starting player 2, and the images fade back.
        view(R.id.sw).performClick();
        assertFalse(playing(0) || playing(1) || playing(2));
        idle(3000);
        assertEquals(1f, view(R.id.ibg).getAlpha(), 0.01f);
    }

    @Test
    public void menuButtonSlidesTheStartScreenAndTheMenuBackIn() {
        launch();
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        view(R.id.menu).performClick();
        assertEquals(View.VISIBLE, view(R.id.start_screen).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.menu_inner).getVisibility());
        idle(600);
        assertEquals(View.VISIBLE, view(R.id.menu_inner).getVisibility());
    }

    @Test
    public void backSlidesTheStartScreenBackAndPausesTheSoundWhenTheSlideEnds() {
        launch();
        // From a background, the menu hidden.
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        view(R.id.sw).performClick();
        // Back slides the start screen in at once, but the sound keeps playing until the 600 ms
        // slide finishes.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.start_screen).getVisibility());
        assertTrue(playing(0));
        idle(600);
        assertFalse(playing(0));
        assertEquals(View.VISIBLE, view(R.id.menu_inner).getVisibility());
        // From the menu, with the sound still on.
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        view(R.id.sw).performClick();
        tapAndSlide(R.id.menu);
        tapAndSlide(R.id.start_screen);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.start_screen).getVisibility());
        assertTrue(playing(0));
        idle(600);
        assertFalse(playing(0));
        // Back from the menu only slides; finishing needs back on the start screen itself.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFromTheStartScreenFinishes() {
        launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideGateIgnoresTapsAndBackDuringASlide() {
        launch();
        view(R.id.start_screen).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(600);
        view(R.id.bg2_menu).performClick();
        // Tapped while the bg2 choice is still sliding the menu out, so it is dropped: bg2's
        // background and sound win.
        view(R.id.bg3_menu).performClick();
        idle(600);
        assertEquals(R.drawable.bg2_1, shownResource(R.id.ibg));
        view(R.id.sw).performClick();
        assertTrue(playing(1));
        assertFalse(playing(2));
    }

    @Test
    public void adsShowOnEverySecondNavigationTheWazzAdFirstThenTheInterstitial() {
        launch();
        view(R.id.start_screen).performClick();
        // show() clears isLoaded synchronously, so reading it right after each navigation tells
        // whether the interstitial was shown.
        assertTrue(activity.interstitial.isLoaded());
        idle(600);
        tapAndSlide(R.id.bg1_menu);
        assertTrue(activity.interstitial.isLoaded());
        view(R.id.menu).performClick();
        // The third navigation shows the interstitial, clearing isLoaded; by the end of the slide
        // it reads loaded again.
        assertFalse(activity.interstitial.isLoaded());
        idle(600);
        assertTrue(activity.interstitial.isLoaded());
    }

    @Test
    public void adCountAdvancesWhenNoAdIsReady() {
        launch();
        // A bare listener keeps load and close callbacks from reaching the activity.
        activity.interstitial.setAdListener(new AdListener());
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        tapAndSlide(R.id.menu);
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        // Five navigations in, a ready interstitial is posted and the 10 ms idle runs the post; it
        // survives the sixth navigation and is shown on the seventh, so the count kept moving
        // through navigations with no interstitial ready.
        activity.interstitial.loadAd(new AdRequest.Builder().build());
        idle(10);
        tapAndSlide(R.id.menu);
        assertTrue(activity.interstitial.isLoaded());
        tapAndSlide(R.id.start_screen);
        assertFalse(activity.interstitial.isLoaded());
    }

    @Test
    public void leavingPausesTheSoundAndTheMenuKeyIsConsumed() {
        launch();
        tapAndSlide(R.id.start_screen);
        tapAndSlide(R.id.bg1_menu);
        view(R.id.sw).performClick();
        controller.pause();
        assertFalse(playing(0));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
