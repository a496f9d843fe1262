/*
 * Starts BussinessService with the BUS_REGISTER_COUNT action and a status extra, then advances the
 * main looper's clock and reads the broadcasts Robolectric recorded. countIntent(true) starts a
 * countdown and countIntent(false) stops it. Each broadcast carries an enabled flag for the button
 * and the text it shows.
 */
package com.calreria.baseline.framework.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the 60-second code countdown that RegisterActivity's get-code button shows. */
@RunWith(RobolectricTestRunner.class)
public class BussinessServiceTest {

    private static Intent countIntent(boolean status) {
        return new Intent(RuntimeEnvironment.getApplication(), BussinessService.class)
                .setAction(BussinessService.BUS_REGISTER_COUNT).putExtra("status", status);
    }

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void countdownTicksEachSecondThenReenablesTheButton() {
        Robolectric.buildService(BussinessService.class, countIntent(true)).create().startCommand(0, 1);
        // 1.5 s covers the broadcast sent at once ("60s") and the one a second later ("59s").
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent first = broadcasts().get(0);
        assertEquals(BussinessService.BUS_REGISTER_COUNT, first.getAction());
        // The button stays disabled while the countdown runs.
        assertFalse(first.getBooleanExtra("enabled", true));
        assertEquals("60s", first.getStringExtra("text"));
        assertEquals("59s", broadcasts().get(1).getStringExtra("text"));

        // Another 60 s carries the countdown past its last tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent last = broadcasts().get(broadcasts().size() - 1);
        // The final broadcast re-enables the button and restores its 获取验证码 label.
        assertTrue(last.getBooleanExtra("enabled", false));
        assertEquals("获取验证码", last.getStringExtra("text"));
    }

    @Test
    public void statusFalseCancelsTheRunningCountdown() {
        BussinessService service = Robolectric.buildService(BussinessService.class, countIntent(true))
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Sent to the same instance with startId 2, as a second start would be.
        service.onStartCommand(countIntent(false), 0, 2);
        // The count taken here must not grow; any broadcast after the cancel would fail the test.
        int sent = broadcasts().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(sent, broadcasts().size());
    }
}
