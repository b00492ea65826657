package me.zalrivex.maquinas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import standin.Console;

/**
 * Starts the plug-in in the stand-in server as its console does, and runs console lines. The
 * given pairs replace text in the bundled config.yml before the start.
 */
final class Host {
    static final String KEY = "world;10;64;3";
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final File dataFolder;
    final Console console;
    final boolean started;

    Host(File root, String version, String... replacements) throws Exception {
        dataFolder = new File(root, "plugins/F_Maquinas");
        if (replacements.length > 0) {
            String config = new Scanner(Host.class.getResourceAsStream("/config.yml"), "UTF-8").useDelimiter("\\A").next();
            for (int i = 0; i < replacements.length; i += 2) {
                config = config.replace(replacements[i], replacements[i + 1]);
            }
            dataFolder.mkdirs();
            Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        console = new Console(version, root, new PrintStream(bytes, true, "UTF-8"));
        started = console.start();
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        int from = bytes.size();
        for (String line : lines) {
            console.run(line);
        }
        return new String(bytes.toByteArray(), from, bytes.size() - from, StandardCharsets.UTF_8);
    }

    String output() {
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(dataFolder, path).toPath()), StandardCharsets.UTF_8);
    }

    /** Steve joins, is given a machine of iron and places it at 10 64 3. */
    String steveWithMachine() {
        return run("join Steve", "console maquinas give Steve Ferro", "hold Steve 0", "place Steve 10 64 3");
    }

    /** The player buys fuel in the fuel shop. */
    String buyFuel(String player) {
        return run("money " + player + " 100", "chat " + player + " /maquinas comprar", "slot " + player + " 22", "slot " + player + " 4");
    }
}
