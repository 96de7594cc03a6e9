package co.dorlerio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsania.castlewoodwarf.MainActivity;

import org.haxe.lime.HaxeObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Haxe game's side in tests: records each callback as "name [args]". */
class Game implements HaxeObject {
    final List<String> calls = new ArrayList<>();

    @Override
    public Object call(String function, Object[] args) {
        // Arrays.toString gives "[]" for an empty array and "null" for a null one, so the tests
        // can tell whether a callback passed no arguments or none at all.
        calls.add(function + " " + Arrays.toString(args));
        return null;
    }

    /** Starts MainActivity and hands this object to EnhanceExtension.init. */
    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs only after setup, so the game object is registered once the activity has been
        // created and resumed.
        EnhanceExtension.init(this);
        return activity;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted there are recorded before
        // a test reads calls.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
