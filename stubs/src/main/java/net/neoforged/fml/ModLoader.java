// Stand-in for NeoForge's loader: constructs a @Mod class with its mod bus and posts the mod-bus events.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private ModLoader() {}

    public static Object load(Class<?> modClass) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not a @Mod");
        IEventBus modBus = BusBuilder.builder().build();
        // Only a public constructor taking just the mod bus works here, while NeoForge also
        // accepts ModContainer and Dist parameters.
        Object mod = modClass.getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist.isClient()) modBus.post(new FMLClientSetupEvent());
        return mod;
    }
}
