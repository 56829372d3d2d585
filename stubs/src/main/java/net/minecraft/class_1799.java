/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ItemStack: an item and how many of it; empty when the count reaches zero. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** getItem: null stands for air. */
    public class_1792 method_7909() { return method_7960() ? null : item; }

    public boolean method_7960() { return item == null || count <= 0; }

    public void method_7934(int amount) { count -= amount; }

    /** useOnBlock: the item's use on the block the context names. */
    public class_1269 method_7981(class_1838 context) {
        return method_7960() ? class_1269.field_5811 : item.method_7884(context);
    }
}
