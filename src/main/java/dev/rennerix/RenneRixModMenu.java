package dev.rennerix;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.rennerix.client.gui.RenneRixOptionsScreen;

/** ModMenu entry point: gives the mod a settings button that opens the client options screen. */
public final class RenneRixModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Opening the screen passes the current ModMenu screen as its parent.
        return RenneRixOptionsScreen::new;
    }
}
