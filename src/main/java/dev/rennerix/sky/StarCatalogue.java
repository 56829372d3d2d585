/*
 * Parses a JSON catalogue resource into four parallel float arrays (ra, dec, mag, bv), a list of
 * named stars and a list of constellations, and exposes them as public final fields. load opens
 * the resource, reads the flat star array four values at a time, and keeps only names whose index
 * falls inside the star arrays. It then copies each constellation's line arrays, logs the counts
 * and hands everything to the private constructor. Index i means the same star in all four arrays.
 */
package dev.rennerix.sky;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.rennerix.RenneRix;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3300;

/**
 * The loaded star catalogue: parallel arrays, read-only.
 */
public final class StarCatalogue {
  /**
   * index is a position in the parallel arrays; load only builds entries where it lies in
   * 0..count-1.
   */
  public record NamedStar(int index, String name) {}

  public record Constellation(String id, String name, float ra, float dec, float[][] lines) {}

  public final int count;
  public final float[] ra;
  public final float[] dec;
  public final float[] mag;
  public final float[] bv;
  public final List<NamedStar> names;
  public final List<Constellation> constellations;

  public static final class_2960 LOCATION =
    class_2960.method_60655("rennerix", "sky/catalogue.json");

  private StarCatalogue(float[] ra, float[] dec, float[] mag, float[] bv,
                        List<NamedStar> names, List<Constellation> constellations) {
    // count is taken from ra alone, which holds because load allocates all four arrays with the
    // same length n.
    this.count = ra.length;
    this.ra = ra;
    this.dec = dec;
    this.mag = mag;
    this.bv = bv;
    this.names = names;
    this.constellations = constellations;
  }

  /** Reads {@code assets/rennerix/sky/catalogue.json}. */
  public static StarCatalogue load(class_3300 resources) throws IOException {
    JsonObject root;
    try (BufferedReader reader = resources.openAsReader(LOCATION)) {
      root = JsonParser.parseReader(reader).getAsJsonObject();
    }

    // stars is a flat [ra, dec, mag, bv, ...] array, one 4-tuple per star.
    JsonArray stars = root.getAsJsonArray("stars");
    // Integer division drops a trailing partial tuple: 10 values give n = 2, and the last two
    // values are ignored.
    int n = stars.size() / 4;
    float[] ra = new float[n], dec = new float[n], mag = new float[n], bv = new float[n];
    for (int i = 0; i < n; i++) {
      ra[i]  = stars.get(i * 4).getAsFloat();
      dec[i] = stars.get(i * 4 + 1).getAsFloat();
      mag[i] = stars.get(i * 4 + 2).getAsFloat();
      bv[i]  = stars.get(i * 4 + 3).getAsFloat();
    }

    List<NamedStar> names = new ArrayList<>();
    for (JsonElement e : root.getAsJsonArray("names")) {
      JsonArray pair = e.getAsJsonArray();
      int index = pair.get(0).getAsInt();
      // An out-of-range index drops the name without any message; duplicate indices are kept, so
      // one star can carry several names.
      if (index >= 0 && index < n) names.add(new NamedStar(index, pair.get(1).getAsString()));
    }

    List<Constellation> constellations = new ArrayList<>();
    for (JsonElement e : root.getAsJsonArray("constellations")) {
      JsonObject c = e.getAsJsonObject();
      JsonArray linesJson = c.getAsJsonArray("lines");
      // Each line is copied into its own float array of whatever length the JSON gives; nothing
      // here checks the length or pairs the values.
      float[][] lines = new float[linesJson.size()][];
      for (int i = 0; i < lines.length; i++) {
        JsonArray line = linesJson.get(i).getAsJsonArray();
        lines[i] = new float[line.size()];
        for (int j = 0; j < lines[i].length; j++) lines[i][j] = line.get(j).getAsFloat();
      }
      constellations.add(new Constellation(
        c.get("id").getAsString(), c.get("name").getAsString(),
        c.get("ra").getAsFloat(), c.get("dec").getAsFloat(), lines));
    }

    RenneRix.LOGGER.info("[Better Sky] Loaded {} stars, {} named, {} constellations",
      n, names.size(), constellations.size());
    return new StarCatalogue(ra, dec, mag, bv, names, constellations);
  }
}
