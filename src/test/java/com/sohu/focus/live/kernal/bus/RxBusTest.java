/*
 * Checks the singleton RxBus. Subscribers receive only posts of their own type, a handler that
 * throws keeps receiving later posts, and unsubscribe stops delivery. The asserts follow the posts
 * with no looper run, so delivery is expected to happen before post returns.
 */
package com.sohu.focus.live.kernal.bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void deliversRxEventsByTypeAndSurvivesFailingHandler() {
        final List<String> tags = new ArrayList<>();
        Subscription events = RxBus.getInstance().subscribe(RxEvent.class, new RxBus.EventHandler<RxEvent>() {
            @Override
            public void accept(RxEvent event) {
                tags.add(event.getTag());
                if ("boom".equals(event.getTag())) {
                    throw new IllegalStateException("handler failed");
                }
            }
        });
        final List<String> strings = new ArrayList<>();
        RxBus.getInstance().subscribe(String.class, new RxBus.EventHandler<String>() {
            @Override
            public void accept(String event) {
                strings.add(event);
            }
        });

        // "boom" makes the handler throw, and "logout" still being recorded shows that the
        // subscription survived the failure.
        RxBus.getInstance().post(event("boom"));
        RxBus.getInstance().post(event("logout"));
        RxBus.getInstance().post("text");
        events.unsubscribe();
        // This event is posted after unsubscribe, so "late" must not appear in tags.
        RxBus.getInstance().post(event("late"));

        assertEquals(asList("boom", "logout"), tags);
        assertEquals(asList("text"), strings);
    }

    private static RxEvent event(String tag) {
        RxEvent event = new RxEvent();
        event.setTag(tag);
        return event;
    }
}
