// Stand-in for the device link (TCP port 8888): answers the app's lines from ShopServer's data; it commands no real device.
package server;

import com.google.gson.JsonObject;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceServer {
    private final ServerSocket server = new ServerSocket();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private DeviceServer() throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(System.getProperty("ese.socket", "127.0.0.1"), 8888));
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    clients.add(s);
                    daemon(() -> serve(s));
                }
            } catch (IOException e) {
                // stopped
            }
        });
    }

    public static DeviceServer start() {
        try {
            return new DeviceServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        try {
            server.close();
            for (Socket s : clients) s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Sends a device's warning to the connected clients, and marks the device. */
    public void warn(String equipmentNum, String content) {
        ShopServer shop = ShopServer.current();
        if (shop != null) synchronized (shop) {
            JsonObject d = device(shop, equipmentNum.replace("_", "-"));
            if (d != null) ShopServer.set(d, "isWarning", 1, "warningMsg", content);
        }
        say("1_" + equipmentNum + "_WARNING_0_SUCCESS_" + content);
    }

    /** Sends a line as it stands to the connected clients. */
    public void say(String line) {
        for (Socket s : clients) send(s, line);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "device-link");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) answer(s, line.trim().split("_", -1));
        } catch (IOException e) {
            // the client left
        }
        clients.remove(s);
    }

    private static void send(Socket s, String line) {
        try {
            synchronized (s) {
                s.getOutputStream().write((line + "\n").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // the client left
        }
    }

    /** A member's device, or one waiting for a check, by its number as sent ("_" as "-"). */
    private static JsonObject device(ShopServer shop, String num) {
        for (JsonObject o : shop.rows("records", null)) if (ShopServer.text(o, "equipmentNum").replace("_", "-").equals(num)) return o;
        for (JsonObject o : shop.rows("checks", null)) if (ShopServer.text(o, "equipmentNum").replace("_", "-").equals(num)) return o;
        return null;
    }

    /** "1_LOGIN_token" lists the member's devices; "1_num_CMD_token" (CMD OFF, else ON) switches one. */
    private static void answer(Socket s, String[] f) {
        ShopServer shop = ShopServer.current();
        if (shop == null || f.length < 3) return;
        synchronized (shop) {
            JsonObject who = shop.find("members", "mId", f[f.length - 1]);
            boolean checker = who != null && "3".equals(ShopServer.text(who, "memberType"));
            if (f.length == 3 && f[1].equals("LOGIN")) {
                if (who == null) send(s, "1_-_LOGIN_0_FAIL_unknown member");
                for (JsonObject d : shop.rows(checker ? "checks" : "records", o -> checker || f[2].equals(ShopServer.text(o, "mId")))) {
                    send(s, "1_" + ShopServer.text(d, "equipmentNum").replace("_", "-") + "_LOGIN_0_SUCCESS_ok");
                }
            } else if (f.length == 4) {
                JsonObject d = device(shop, f[1]);
                boolean mine = d != null && who != null && (checker || f[3].equals(ShopServer.text(d, "mId")));
                if (mine) ShopServer.set(d, "statement", "OFF".equals(f[2]) ? 0 : 1, "isWarning", 0);
                send(s, "1_" + f[1] + "_" + f[2] + "_0_" + (mine ? "SUCCESS_ok" : d == null ? "FAIL_unknown device" : "FAIL_not your device"));
            }
        }
    }
}
