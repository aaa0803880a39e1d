// Stand-in for NeoForge's ModConfigSpec: loads a TOML file through night-config.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    static {
        Config.setInsertionOrderPreserved(true);
    }

    private final ConfigSpec spec = new ConfigSpec();
    private final Map<List<String>, String> comments = new HashMap<>();
    private CommentedConfig config;

    // Missing or refused values are put back to their defaults, and then the file is saved.
    public void load(Path file) {
        try (CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
            loaded.load();
            int corrected = spec.correct(loaded);
            comments.forEach(loaded::setComment);
            if (corrected > 0) loaded.save();
            config = loaded;
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private List<String> path = List.of();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path = note(name);
            return this;
        }

        public Builder pop() {
            path = path.subList(0, path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return define(name, defaultValue, o -> o instanceof Boolean, new BooleanValue());
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(name, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, new DoubleValue());
        }

        /**
         * Adds no range line to the entry's comment, unlike NeoForge, which writes one into the
         * file.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, new IntValue());
        }

        // The supplier is for new entries in an editor.
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Supplier<T> newElement, Predicate<Object> elementValidator) {
            return define(name, defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), new ConfigValue<>());
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }

        private <V extends ConfigValue<?>> V define(String name, Object defaultValue, Predicate<Object> validator, V value) {
            value.spec = spec;
            value.path = note(name);
            spec.spec.define(value.path, defaultValue, validator);
            return value;
        }

        // The named entry's path; it takes the pending comment.
        private List<String> note(String name) {
            // A dotted name stays a single key here, whereas NeoForge splits it at dots into
            // nested keys.
            List<String> named = new ArrayList<>(path);
            named.add(name);
            spec.comments.put(named, comment);
            comment = null;
            return named;
        }
    }

    // Each get() reads the currently loaded value.
    public static class ConfigValue<T> {
        ModConfigSpec spec;
        List<String> path;

        /**
         * Reads the loaded config on every call, whereas NeoForge caches the value until the
         * config reloads.
         */
        public T get() {
            return spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    // A whole number is read as a double.
    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        public Double get() {
            return spec.config.<Number>get(path).doubleValue();
        }
    }
}
