// Stand-in for the Bukkit API (not the real server): what a plugin.yml says.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class PluginDescriptionFile {
    private final ConfigurationSection yml;

    public PluginDescriptionFile(ConfigurationSection yml) {
        this.yml = yml;
    }

    public String getName() {
        return yml.getString("name");
    }

    public String getMain() {
        return yml.getString("main");
    }

    public String getVersion() {
        return yml.getString("version");
    }

    public List<String> getAuthors() {
        // Only the author key is read, whereas Bukkit also reads authors. A missing author gives a
        // list holding null.
        return Collections.singletonList(yml.getString("author"));
    }

    public ConfigurationSection getCommands() {
        return yml.getConfigurationSection("commands");
    }
}
