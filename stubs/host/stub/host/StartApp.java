/*
 * Host glue (test scope): the start command. Starts the ERP stand-in and the app's launcher
 * activity under Robolectric, then reads commands from standard input, one a line, and prints the
 * screen in front after each. Run by stubs/host/start (see README).
 */
package stub.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = Host.launch();
        System.out.println(host.screen());
        System.out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                host.run(line);
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            System.out.println(host.screen());
            System.out.flush();
        }
    }
}
