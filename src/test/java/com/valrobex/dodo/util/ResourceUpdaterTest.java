package com.valrobex.dodo.util;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = ResourceUpdaterTest.ServerUpFirst.class)
public class ResourceUpdaterTest {
    /** The app as it starts on a device that reaches the server: its start (before @Before) asks the server for data. */
    public static class ServerUpFirst extends DoDoApplication {
        @Override
        public void onCreate() {
            try {
                StubServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static File data(String name) {
        return new File(ResourceUpdater.getFilesDirPath(), name + ".json");
    }

    private static JSONObject read(String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void write(String name, String json) throws Exception {
        Files.write(data(name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitForTheStartsDownloads() {
        Screens.waitUntil(() -> read("position_category").has("list") && read("major").has("majors") && read("school").has("schools"));
    }

    @Test
    public void theAppsStartFetchesTheServersStaticData() {
        waitForTheStartsDownloads();
        assertEquals("1", read("school").optString("version"));
        assertEquals("北京大学", read("school").optJSONArray("schools").optString(0));
        assertEquals("计算机科学与技术", read("major").optJSONArray("majors").optString(0));
    }

    @Test
    public void onlyACopyOfAnotherVersionIsFetchedAgain() throws Exception {
        waitForTheStartsDownloads();
        write("major", "{\"version\":\"1\",\"majors\":[\"考古学\"]}");
        write("school", "{\"version\":\"0\",\"schools\":[\"旧学校\"]}");
        ResourceUpdater.updateResource("major");
        ResourceUpdater.updateResource("school");

        Screens.waitUntil(() -> read("school").optString("version").equals("1"));
        Screens.settle(500);
        assertEquals("北京大学", read("school").optJSONArray("schools").optString(0));
        assertEquals("考古学", read("major").optJSONArray("majors").optString(0));
    }
}
