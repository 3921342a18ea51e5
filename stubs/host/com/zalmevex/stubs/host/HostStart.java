/* Stands in for the phone (host start), not app code: starts the stand-in campus server, points the JVM's
 * proxy at it and runs the app under Robolectric (HostSession) with the screen on stdout and the fingers on stdin.
 * Usage: HostStart [--login USERCODE:PASSWORD] [ActivityClass [key=value | key:int=5 | key:bool=true ...]] */
package com.zalmevex.stubs.host;

import com.zalmevex.stubs.server.CampusServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class HostStart {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--login") && i + 1 < args.length) {
                System.setProperty("host.login", args[++i]);
            } else {
                rest.add(args[i]);
            }
        }
        System.setProperty("host.args", String.join("\n", rest));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");

        int port = new CampusServer(CampusServer.dataFile(), 0).start().port();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        System.out.println("-- campus server on 127.0.0.1:" + port + "; starting the app (type commands, 'quit' to end)");

        Result result = JUnitCore.runClasses(HostSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("!! " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
