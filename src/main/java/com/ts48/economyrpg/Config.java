/*
 * Loads the sell-price table into the shared static ITEM_PRICES map, which /sell hand reads. The
 * bundled default is copied only when no file exists, so an edited file is kept, and the file is
 * then parsed with Gson.
 */
package com.ts48.economyrpg;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Sell prices by item id, read from economyrpg-prices.json in the config folder. On first start
 * the file is written from the default shipped with the mod.
 */
public class Config {

    public static final Map<String, Double> ITEM_PRICES = new HashMap<>();

    private static final String PRICES_FILE = "economyrpg-prices.json";

    public static void load(Path configDir) {
        Path file = configDir.resolve(PRICES_FILE);
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(configDir);
                try (InputStream defaults = Config.class.getResourceAsStream("/" + PRICES_FILE)) {
                    Files.copy(defaults, file);
                }
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                Map<String, Double> prices = new Gson().fromJson(reader, new TypeToken<Map<String, Double>>() {}.getType());
                // Cleared first, so a reload drops ids removed from the file.
                ITEM_PRICES.clear();
                ITEM_PRICES.putAll(prices);
            }
        } catch (IOException e) {
            // A failed copy or read becomes an unchecked exception, which escapes the mod
            // constructor.
            throw new UncheckedIOException("Could not load " + file, e);
        }
    }
}
