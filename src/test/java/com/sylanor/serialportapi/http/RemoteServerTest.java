/*
 * Starts the app's RemoteServer on a free loopback port before each test and stops it afterwards.
 * Requests are sent to it with OkHttp the way the LAN page sends them. The tests check that the
 * page and script are served as raw resources and that floors can be listed, added and renamed.
 * They also check that the database can be backed up, downloaded, restored from the backup file
 * and restored from an uploaded file. Results are checked through the DAO session, the database
 * file and the backup file.
 */
package com.sylanor.serialportapi.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.os.Environment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.FloorInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// jobs M1, M2, M3, M4, M5: the LAN page, its lists and its changes served on a loopback port
@RunWith(RobolectricTestRunner.class)
public class RemoteServerTest {
    private RemoteServer server;
    private String base;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws IOException {
        // Reserves a free loopback port and closes the socket, so RemoteServer can bind it. The
        // port is kept in the static serverPort.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            RemoteServer.serverPort = socket.getLocalPort();
        }
        // started as RemoteServerActivity does
        server = new RemoteServer(RemoteServer.serverPort, RuntimeEnvironment.getApplication());
        server.start();
        base = "http://127.0.0.1:" + RemoteServer.serverPort;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String path) throws IOException {
        return new String(getBytes(path), "UTF-8");
    }

    private byte[] getBytes(String path) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(base + path).build()).execute()) {
            // Every GET through these helpers must answer 200; other codes fail the test here.
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    /** The backup file chosen on the page's restore form, posted as the browser does. */
    private String upload(String filename, byte[] content) throws IOException {
        // A multipart form with a single part named "file", carrying the file name and raw bytes.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, RequestBody.create(MediaType.parse("application/octet-stream"), content)).build();
        try (Response response = client.newCall(new Request.Builder().url(base + "/backup/filerestore").post(body).build()).execute()) {
            return response.body().string();
        }
    }

    // job M5
    @Test
    public void backsUpDownloadsAndRestoresTheDatabase() throws IOException {
        // The live SQLite file and the backup location on external storage; the tests compare both
        // byte for byte.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("smartcontroll-db");
        File bak = new File(Environment.getExternalStorageDirectory(), "smartcontroll-db.bak");
        FloorInfo floor = new FloorInfo();
        floor.setName("一楼");
        floor.setFloor(1);
        Application.daoSession.getFloorInfoDao().insert(floor);
        // backupdata answers the text "true" after copying the live database to the .bak file, as
        // the next assert confirms.
        assertEquals("true", get("/backup/backupdata"));
        byte[] backup = Files.readAllBytes(bak.toPath());
        assertArrayEquals(Files.readAllBytes(db.toPath()), backup);
        // The download path serves the backup file by name with unchanged bytes.
        assertArrayEquals(backup, getBytes("/backup/download/smartcontroll-db.bak"));

        backup[71] = 7; // the application id in the SQLite header: a backup that differs from the live file
        Files.write(bak.toPath(), backup);
        floor.setName("二楼"); // renamed after the backup: the restore brings the old name back
        Application.daoSession.getFloorInfoDao().update(floor);
        // restore copies the .bak file over the live database. The floor read back afterwards has
        // the name it had at backup time.
        assertEquals("true", get("/backup/restore"));
        assertArrayEquals(backup, Files.readAllBytes(db.toPath()));
        assertEquals("一楼", Application.daoSession.getFloorInfoDao().load(floor.getId()).getName());

        backup[71] = 9;
        // The in-memory floor still holds "二楼", so the live data differs again before the upload.
        Application.daoSession.getFloorInfoDao().update(floor);
        // An upload named like the backup replaces the live database and answers a JSON success
        // flag.
        assertEquals("{\"success\":true}", upload("smartcontroll-db.bak", backup));
        assertArrayEquals(backup, Files.readAllBytes(db.toPath()));
        assertEquals("一楼", Application.daoSession.getFloorInfoDao().load(floor.getId()).getName());
        // The same bytes under another file name are refused, so acceptance depends on the file
        // name.
        assertEquals("{\"success\":false}", upload("notes.txt", backup));
    }

    @Test
    public void servesThePageAndTheFloors() throws IOException {
        // the page and its script are served as the app's raw files
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Both files must match the raw resources byte for byte.
        assertArrayEquals(res.openRawResource(R.raw.index).readAllBytes(), getBytes("/index.html"));
        assertArrayEquals(res.openRawResource(R.raw.customer_js).readAllBytes(), getBytes("/customer_js.js"));

        FloorInfo floor = new FloorInfo();
        floor.setName("一楼");
        floor.setFloor(1);
        Application.daoSession.getFloorInfoDao().insert(floor);
        // /getfloors/ answers a JSON array of the saved floors, each with a name field.
        JsonArray floors = new JsonParser().parse(get("/getfloors/")).getAsJsonArray();
        assertEquals(1, floors.size());
        assertEquals("一楼", floors.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void addsAFloorPostedAsThePageDoes() throws IOException {
        // The page sends floornum as the string "2", and the saved floor holds the number 2.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), "{\"floornum\":\"2\",\"floorname\":\"二楼\"}");
        try (Response response = client.newCall(new Request.Builder().url(base + "/getfloors/add").post(body).build()).execute()) {
            assertEquals("{\"result\":\"ok\"}", response.body().string());
        }
        List<FloorInfo> floors = Application.daoSession.getFloorInfoDao().loadAll();
        assertEquals(1, floors.size());
        assertEquals("二楼", floors.get(0).getName());
        assertEquals(2, floors.get(0).getFloor());

        // renamed as the page's 改名 does
        body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), "{\"floorid\":" + floors.get(0).getId() + ",\"floorname\":\"三楼\"}");
        try (Response response = client.newCall(new Request.Builder().url(base + "/getfloors/edit").post(body).build()).execute()) {
            assertEquals("{\"result\":\"ok\"}", response.body().string());
        }
        assertEquals("三楼", Application.daoSession.getFloorInfoDao().load(floors.get(0).getId()).getName());
    }
}
