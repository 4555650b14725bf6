/*
 * Tests the static Bus facade over EventBus: synchronous plain and sticky posts, unregistering,
 * sticky removal and main-thread runners. It then registers SumCommand for SumRequest with
 * CommandExecutor, posts a request to run off the main thread with a reply on the main looper, and
 * finally checks runners still run after the underlying EventBus is swapped and restored.
 */
package com.welretra.tools.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welretra.tools.bus.core.AbsCommand;
import com.welretra.tools.bus.core.AbsRequest;
import com.welretra.tools.bus.core.CommandExecutor;
import com.welretra.tools.bus.core.ExecuteType;
import com.welretra.tools.bus.core.Response;
import com.welretra.tools.bus.core.TaskStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BusTest {
    public static class Event {
        final String text;

        Event(String text) {
            this.text = text;
        }
    }

    public static class Receiver {
        final List<String> got = new ArrayList<>();

        /**
         * sticky = true makes register deliver the last sticky Event at once, which is what the
         * late receiver relies on.
         */
        @Subscribe(sticky = true)
        public void onEvent(Event event) {
            got.add(event.text);
        }
    }

    public static class SumRequest extends AbsRequest {
        int a, b;
        Thread ranOn;
    }

    public static class SumCommand extends AbsCommand {
        @Override
        public void execute() {
            SumRequest request = (SumRequest) mRequest;
            request.ranOn = Thread.currentThread();
            // 2 + 3 = 5 comes back to the listener as mData.
            sendResponse(request.a + request.b);
        }
    }

    @Test
    public void postStickyAndUnregister() {
        Receiver receiver = new Receiver();
        Bus.register(receiver);
        assertTrue(Bus.isRegistered(receiver));
        Bus.post(new Event("one"));
        Bus.postSticky(new Event("sticky"));
        // No looper is idled before the check, so both events must be delivered before post
        // returns.
        assertEquals(List.of("one", "sticky"), receiver.got);
        Bus.unregister(receiver);
        Bus.post(new Event("lost"));
        // After unregister, "lost" is not delivered and the count stays at 2.
        assertEquals(2, receiver.got.size());

        // A late subscriber gets the sticky event on registering, until it is removed.
        Receiver late = new Receiver();
        Bus.register(late);
        assertEquals(List.of("sticky"), late.got);
        Bus.unregister(late);
        // Removing the exact stored sticky object returns true, after which no sticky Event is
        // kept.
        assertTrue(Bus.removeStickyEvent(Bus.getStickyEvent(Event.class)));
        assertNull(Bus.getStickyEvent(Event.class));

        List<String> ran = new ArrayList<>();
        Bus.runOnUiThread(() -> ran.add("ui"));
        // The runnable is only queued on the main looper and runs when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ui"), ran);
    }

    @Test
    public void commandRunsOnChosenThreadAndAnswersOnLooper() throws Exception {
        CommandExecutor.getInstance().registerCommand(SumRequest.class, SumCommand.class);
        SumRequest request = new SumRequest();
        request.a = 2;
        request.b = 3;
        List<Response> responses = new ArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        Bus.postCommandEvent(request, response -> {
            responses.add(response);
            answered.countDown();
        }, ExecuteType.asyncThread, Looper.getMainLooper());
        // Waits at most 50 rounds of 20 ms, idling the main looper because the reply is handed to
        // it.
        for (int i = 0; i < 50 && answered.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answered.await(1, TimeUnit.SECONDS));
        // asyncThread must run the command on a thread other than the main one.
        assertNotSame(Looper.getMainLooper().getThread(), request.ranOn);
        assertEquals(5, responses.get(0).mData);
        assertEquals(TaskStatus.FINISHED, responses.get(0).mTaskStatus);

        // A runner on the main thread runs as it is posted from there.
        List<Thread> ranOn = new ArrayList<>();
        Bus.postRunner(() -> ranOn.add(Thread.currentThread()), ExecuteType.mainThread);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get(0));
    }

    @Test
    public void runnersStillRunAfterTheBusIsSwapped() {
        List<String> ran = new ArrayList<>();
        Bus.postRunner(() -> ran.add("before"));
        // sBusImpl.bus is kept so the finally block can put it back for other tests.
        EventBus old = Bus.sBusImpl.bus;
        Bus.setEventBus(EventBus.builder().build());
        try {
            Bus.postRunner(() -> ran.add("after"));
        } finally {
            Bus.setEventBus(old);
        }
        // No looper is idled, so both runners ran during postRunner, before and after the swap.
        assertEquals(List.of("before", "after"), ran);
    }
}
