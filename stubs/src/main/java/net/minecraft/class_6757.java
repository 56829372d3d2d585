/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;

/** WorldTickScheduler: scheduled ticks run once their time has come, at most maxTicks a call. */
public class class_6757<T> {
    private record Scheduled<T>(class_2338 pos, T type, long triggerTime) {}

    private final List<Scheduled<T>> scheduled = new ArrayList<>();

    /** scheduleTick after a delay from now. */
    public void schedule(class_2338 pos, T type, long triggerTime) { scheduled.add(new Scheduled<>(pos, type, triggerTime)); }

    public int size() { return scheduled.size(); }

    public void method_39377(long time, int maxTicks, BiConsumer<class_2338, T> ticker) {
        List<Scheduled<T>> due = new ArrayList<>();
        for (Iterator<Scheduled<T>> it = scheduled.iterator(); it.hasNext() && due.size() < maxTicks; ) {
            Scheduled<T> s = it.next();
            if (s.triggerTime() <= time) { due.add(s); it.remove(); }
        }
        for (Scheduled<T> s : due) ticker.accept(s.pos(), s.type());
    }
}
