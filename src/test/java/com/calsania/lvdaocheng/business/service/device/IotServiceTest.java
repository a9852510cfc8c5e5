package com.calsania.lvdaocheng.business.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.aliyun.alink.linksdk.cmp.core.base.AMessage;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IoT device service against the stand-in device registry: an unknown device is registered,
 * logs in, answers a status command on its reply topic, and fetches the recorder app when told.
 */
@RunWith(RobolectricTestRunner.class)
public class IotServiceTest {

    private StubServer server;
    private final List<String> console = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        URLConstant.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        // The service's 3 s connection timer outlives the test and pings the server's host: keep
        // it on this machine rather than the host the code names.
        URLConstant.BASE_URL = "http://127.0.0.1:9/togt-vehicle-server/";
        server.stop();
    }

    private void awaitConsole(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (console.stream().noneMatch(l -> l.contains(part))) {
            if (System.currentTimeMillis() > end) fail("console never said " + part + ": " + console);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static AMessage command(String json) {
        AMessage m = new AMessage();
        m.data = json.getBytes(StandardCharsets.UTF_8);
        return m;
    }

    @Test
    public void unknownDeviceIsRegisteredLogsInAndRepliesToAStatusCommand() throws Exception {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "serial_no", "SN-BUS-1");
        IotService service = Robolectric.buildService(IotService.class).create().get();
        service.setmOnConsoleListener(console::add);
        awaitConsole("设备未注册");                              // the service's timer starts after 10 s
        awaitConsole("连接状态CONNECTED");

        // with the phone permission the status reads the SIM, and this device has none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        String status = "{\"commandCode\":\"A001\",\"commandNum\":\"7\",\"remark\":\"r\"}";
        service.getNotifyListener().onNotify("c", "/SN-BUS-1/user/get", command(status));
        String reply = console.stream().filter(l -> l.contains("A001回复的消息内容")).findFirst().get();
        assertTrue(reply, reply.contains("\"commandNum\":7") && reply.contains("systemVersion"));
        assertTrue(console.toString(), console.stream().noneMatch(l -> l.contains("无法发布")));   // and it went out
    }

    @Test
    public void installCommandDownloadsTheRecorderAppFromTheServer() throws Exception {
        IotService service = Robolectric.buildService(IotService.class).create().get();
        // into the app's own folder, which no other app can replace before it is installed
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dr.apk");
        service.setmOnConsoleListener(console::add);
        service.toLogin("SN-BUS-1", "secret");

        service.getNotifyListener().onNotify("c", "/SN-BUS-1/user/get",
                command("{\"commandCode\":\"B004\",\"commandNum\":\"8\",\"remark\":\"\"}"));
        long end = System.currentTimeMillis() + 10000;
        String want = "stand-in package app-drdebug.apk";
        // the file grows while it is written: wait for the whole package, not a fixed time
        while (!apk.exists() || apk.length() < want.length()) {
            if (System.currentTimeMillis() > end) fail("nothing downloaded " + console);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(want, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void installCommandWithoutAPackageOnTheServerSaysSo() throws Exception {
        URLConstant.BASE_URL = server.baseUrl() + "none/";   // the server answers 404
        IotService service = Robolectric.buildService(IotService.class).create().get();
        service.toLogin("SN-BUS-1", "secret");
        service.getNotifyListener().onNotify("c", "/SN-BUS-1/user/get",
                command("{\"commandCode\":\"B004\",\"commandNum\":\"8\",\"remark\":\"\"}"));
        long end = System.currentTimeMillis() + 10000;
        while (!"Download failed".equals(ShadowToast.getTextOfLatestToast())) {
            if (System.currentTimeMillis() > end) fail("no failure shown: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
