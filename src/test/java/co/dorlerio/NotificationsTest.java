/*
 * Tests the notification calls of EnhanceExtension under Robolectric, with a Game recording the
 * callbacks. A permission request is answered by building the PermissionActivity that the request
 * started and passing it a result. Scheduled notifications are read from the shadow AlarmManager
 * and fired by sending the alarm's PendingIntent, after which the shadow NotificationManager holds
 * what was posted. Each test first starts MainActivity and hands the Game to init.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorsania.castlewoodwarf.MainActivity;
import com.sysafen.enhance.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Game game = new Game();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs one full permission round. The request must start an activity, which is built and set
     * up, must ask for POST_NOTIFICATIONS first, and then gets the given result. The closing idle
     * lets any callback queued on the main looper reach the game before the caller checks calls.
     */
    private void answerPermission(int result) {
        EnhanceExtension.requestLocalNotificationPermission();
        Intent started = shadowOf(app).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {result});
        Game.idle();
    }

    @Test
    public void permissionAnswersReachTheGame() {
        game.start();
        answerPermission(PackageManager.PERMISSION_DENIED);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // Denied then granted gives exactly two callbacks in that order, each with no arguments,
        // so each answer causes one call.
        assertEquals(List.of("onPermissionRefused []", "onPermissionGranted []"), game.calls);
    }

    @Test
    public void enabledNotificationFiresWithItsTitleAndBody() throws Exception {
        game.start();
        long before = System.currentTimeMillis();
        EnhanceExtension.enableLocalNotification("Come back", "Your castle awaits", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The trigger time is bounded on both sides because the clock moves during the call. With
        // before = 1000 ms, any trigger from 61000 to now + 60000 passes, which shows that the 60
        // is read as seconds.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

        // Sending the alarm's PendingIntent plays the alarm going off, and idling lets the work it
        // causes post the notification.
        alarm.operation.send();
        Game.idle();
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your castle awaits", posted.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open MainActivity, read from the intent saved in its
        // content PendingIntent.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void disableCancelsAndNullTextSchedulesNothing() {
        game.start();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        EnhanceExtension.enableLocalNotification("Come back", "Your castle awaits", 60);
        EnhanceExtension.disableLocalNotification();
        // Disabling must remove the alarm just scheduled, and a null title must schedule none at
        // all, so both checks expect no next alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        EnhanceExtension.enableLocalNotification(null, "Your castle awaits", 60);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
