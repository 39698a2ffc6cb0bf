// Stand-in for the server API: a plug-in's settings, kept as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyHeader;
    private String header = "";

    public FileConfiguration options()
    {
        return this;
    }

    // With true, a save keeps the comment lines that the loaded file starts with
    public void copyHeader(boolean copyHeader)
    {
        this.copyHeader = copyHeader;
    }

    public void load(File file) throws IOException
    {
        String text = Files.readString(file.toPath());
        Map<String, Object> loaded = new Yaml().load(text);
        if (loaded != null)
            this.values.putAll(loaded);
        this.header = text.replaceAll("(?ms)^(?!#).*", "");
    }

    public void save(File file) throws IOException
    {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), (this.copyHeader ? this.header : "") + new Yaml(dumper).dump(this.values));
    }

    /**
     * Keys are stored flat here, so a dotted path names one top-level key, unlike Bukkit, where
     * dots separate nested sections.
     */
    public void set(String path, Object value)
    {
        this.values.put(path, value);
    }

    public String getString(String path)
    {
        Object value = this.values.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path)
    {
        Object value = this.values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    // A new list, which the caller may change
    public List<String> getStringList(String path)
    {
        List<String> list = new ArrayList<>();
        Object value = this.values.get(path);
        if (value instanceof List)
            for (Object item : (List<?>) value)
                list.add(String.valueOf(item));
        return list;
    }
}
