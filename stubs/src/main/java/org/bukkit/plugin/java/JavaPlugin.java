// Stand-in for the server API: the base of a plug-in, with its settings, logger, server and loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin
{
    private File configFile;
    private Server server;
    private PluginLoader loader;
    private FileConfiguration config;
    private boolean enabled;

    // Called by the loader, before the plug-in is enabled
    public void init(File dataFolder, Server server, PluginLoader loader)
    {
        this.configFile = new File(dataFolder, "config.yml");
        this.server = server;
        this.loader = loader;
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            this.onEnable();
        else
            this.onDisable();
    }

    // Copies the plug-in's config.yml, unless there is one
    public void saveDefaultConfig()
    {
        if (this.configFile.exists())
            return;
        this.configFile.getParentFile().mkdirs();
        try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("config.yml"))
        {
            Files.copy(in, this.configFile.toPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This stub loads only the file and throws when it is missing; Bukkit's loads an empty
     * configuration in that case and uses the jar's config.yml as defaults.
     */
    public FileConfiguration getConfig()
    {
        if (this.config == null)
        {
            this.config = new FileConfiguration();
            try
            {
                this.config.load(this.configFile);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
        return this.config;
    }

    public void saveConfig()
    {
        try
        {
            this.getConfig().save(this.configFile);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This stub returns a plain logger named after the class, unlike Bukkit, whose plug-in logger
     * prefixes each message with the plug-in's name.
     */
    public Logger getLogger()
    {
        return Logger.getLogger(this.getClass().getName());
    }

    public Server getServer()
    {
        return this.server;
    }

    public PluginLoader getPluginLoader()
    {
        return this.loader;
    }
}
