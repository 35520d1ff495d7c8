package com.solmero.servant;

import host.ExampleHost;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test gets a fresh server from the example host console, with the mod loaded once per JVM
 * as NeoForge would, and drives it through the console's verbs.
 */
abstract class HostTestBase {
    protected ExampleHost host;

    @BeforeEach
    void startHost() {
        host = ExampleHost.start();
    }

    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(host.run(line));
        return out.toString();
    }

    /**
     * The id of the first entity whose `entities` line contains the text.
     */
    protected int idOf(String text) {
        return Arrays.stream(run("entities").split("\n"))
                .filter(line -> line.contains(text))
                .map(line -> Integer.parseInt(line.substring(1, line.indexOf(' '))))
                .findFirst().orElseThrow(() -> new AssertionError("no entity with " + text));
    }

    /**
     * The `entities` line of the entity with this id.
     */
    protected String entity(int id) {
        return Arrays.stream(run("entities").split("\n")).filter(line -> line.startsWith("#" + id + " ")).findFirst().orElse("gone");
    }
}
