// Stand-in for the crash-report kit's kit group: a kit that starts after the member kits it lists.
package io.fabric.sdk.android;

import java.util.Collection;

public interface KitGroup {
    Collection<? extends Kit> getKits();
}
