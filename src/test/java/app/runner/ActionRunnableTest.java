package app.runner;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.os.Binder;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.ListenerNode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.browser2.ConfigParser;
import app.browser2.ListenerRegistry;
import channel.ChannelEvent;
import channel.ChannelHolder;
import compat.ActivityCallbacks;
import menu.PopupState;
import session.EventBus;
import session.SessionState;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {

    @Test
    public void kind0_showsPopupOnAttachedAnchorAndClearsPending() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        List<PopupState> modeChanges = new ArrayList<>();
        ChromeClient client = new ChromeClient();
        client.popupState = new PopupState();
        client.popupState.callback = modeChanges::add;
        client.menuView = anchor;
        client.pendingRunnable = () -> { };
        PopupController popup = new PopupController(new PopupWindow(new TextView(activity), 50, 50), anchor);

        new ActionRunnable(client, 0, popup).run();

        assertEquals(List.of(client.popupState), modeChanges);
        assertTrue(popup.isShowing());
        assertSame(popup, client.popup);
        assertNull(client.pendingRunnable);

        ChromeClient detached = new ChromeClient();
        detached.menuView = new View(activity);
        detached.pendingRunnable = () -> { };
        PopupController other = new PopupController(new PopupWindow(new TextView(activity), 50, 50), anchor);
        new ActionRunnable(detached, 0, other).run();
        assertFalse(other.isShowing());
        assertNull(detached.popup);
        assertNull(detached.pendingRunnable);
    }

    @Test
    public void kinds1And2_storeActivityThenUnregisterCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityCallbacks callbacks = new ActivityCallbacks();
        app.registerActivityLifecycleCallbacks(callbacks);
        Activity stored = Robolectric.buildActivity(Activity.class).get();
        new ActionRunnable(stored, 1, callbacks).run();
        assertSame(stored, callbacks.currentActivity);

        new ActionRunnable(callbacks, 2, app).run();
        Robolectric.buildActivity(Activity.class).setup();
        assertSame(stored, callbacks.currentActivity);
    }

    @Test
    public void kind3_invokesActivityThreadsStopThroughTheCacheAndLogsWhatItThrows() {
        ShadowLog.clear();
        // no activity is recorded under this token: the stop throws inside the invoked method
        new ActionRunnable(new Binder(), 3, RuntimeEnvironment.getActivityThread()).run();
        assertEquals(1, ShadowLog.getLogs().size());
        assertTrue(ShadowLog.getLogs().get(0).throwable instanceof InvocationTargetException);
    }

    @Test
    public void kind4_dispatchesNodeToChainUnderKey() {
        ListenerRegistry registry = new ListenerRegistry(4);
        List<ListenerNode> heard = new ArrayList<>();
        LinkedList<Consumer<ListenerNode>> chain = new LinkedList<>();
        chain.add(heard::add);
        chain.add(heard::add);
        registry.listeners.put("", chain);
        ListenerNode node = new ListenerNode();

        new ActionRunnable(registry, 4, node).run();
        assertEquals(List.of(node, node), heard);

        assertThrows(IllegalArgumentException.class, () -> new ActionRunnable(registry, 4, null).run());
    }

    @Test
    public void kind5_deliversEventAndDropsItFromPending() {
        ChannelHolder holder = new ChannelHolder();
        List<ChannelEvent> delivered = new ArrayList<>();
        holder.channel.sink = delivered::add;
        ChannelEvent event = new ChannelEvent(7);
        ChannelEvent waiting = new ChannelEvent(8);
        holder.pending.put(7, event);
        holder.pending.put(8, waiting);

        new ActionRunnable(holder, 5, event).run();

        assertEquals(List.of(event), delivered);
        assertFalse(holder.pending.containsKey(7));
        assertSame(waiting, holder.pending.get(8));
    }

    @Test
    public void kind6_dispatchesTheNewRegistrysStateOrThrowsWithoutOne() {
        EventBus bus = new EventBus();
        List<SessionState> got = new ArrayList<>();
        bus.subscribers.add(got::add);

        new ActionRunnable(bus).run();
        assertEquals(1, got.size());
        assertNotNull(got.get(0));

        ListenerRegistry cleared = new ListenerRegistry(10);
        cleared.state = null;
        assertThrows(IllegalStateException.class, () -> new ActionRunnable(bus, 6, cleared).run());
        assertEquals(1, got.size());
    }

    @Test
    public void kind13_showMessageToastsItOnTheActivity() {
        ConfigParser.showMessage(Robolectric.buildActivity(Activity.class).setup().get(), "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
