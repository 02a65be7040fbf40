/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.RongExtensionManager: the list of extension modules the
 * conversation screen's input bar uses. It starts with one DefaultExtensionModule; an app replaces it by
 * unregistering that one and registering its own (as this app's RongExtensionModule).
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    /** The registered modules (a copy). */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}
