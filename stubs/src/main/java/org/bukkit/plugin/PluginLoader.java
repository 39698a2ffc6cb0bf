// Stand-in for the server API: loads a plug-in through the plugin.yml inside it, and disables it.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginLoader
{
    private final Server server;
    private final File folder;

    // Each plug-in keeps its files in folder/<name>
    public PluginLoader(Server server, File folder)
    {
        this.server = server;
        this.folder = folder;
    }

    // A jar, or a folder laid out as one
    public JavaPlugin loadPlugin(File file) throws Exception
    {
        URLClassLoader classLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, this.getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = classLoader.findResource("plugin.yml").openStream())
        {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(this.folder, name), this.server, this);
        return plugin;
    }

    public void disablePlugin(JavaPlugin plugin)
    {
        plugin.setEnabled(false);
    }
}
