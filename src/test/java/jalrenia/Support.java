package jalrenia;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a copy of data/ in a temporary folder as the working directory, the simulated
 * device file, waiting for windows, and a helper thread that answers modal dialogs and file
 * choosers.
 */
class Support {
  static Path data;
  static final Path device = Paths.get(System.getenv("UPLOADER_DEVICE"));
  static final List<String> messages = new ArrayList<>();

  /** Copies data/ (without settings) and makes its parent the working directory. */
  static void start(String deviceText) throws IOException {
    Path dir = Files.createTempDirectory("uploader");
    data = Files.createDirectories(dir.resolve("data"));
    Files.copy(Paths.get("data", "flash.txt").toAbsolutePath(), data.resolve("flash.txt"));
    System.setProperty("user.dir", dir.toString());
    setDevice(deviceText);
  }

  /** The main window as Uploader builds it, shown. */
  static MainWin mainWindow() {
    MainWin w = MainWin.instance(false);
    w.validate();
    w.setVisible(true);
    return w;
  }

  /**
   * stubs/device.txt with changes: "Key=Value" replaces or adds a line, "Key=-" drops it and
   * "BLANK" drops the configuration.
   */
  static String device(String... changes) throws IOException {
    List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs", "device.txt").toAbsolutePath()));
    for (String c : changes) {
      if (c.equals("BLANK")) {
        lines = lines.subList(0, lines.indexOf(lines.stream().filter(l -> l.startsWith("Firmware=")).findFirst().get()) + 1);
        continue;
      }
      String key = c.substring(0, c.indexOf('=') + 1);
      lines.removeIf(l -> l.startsWith(key));
      if (!c.endsWith("=-")) lines.add(c);
    }
    return String.join("\n", lines) + "\n";
  }

  static void setDevice(String text) throws IOException {
    if (text == null) Files.deleteIfExists(device);
    else Files.writeString(device, text);
  }

  /** Writes the device file and scans the 1394 bus, as a user would after plugging a device in. */
  static void plugIn(String text) throws Exception {
    setDevice(text);
    waitFor(() -> MainWin.rescanButton.isEnabled());
    MainWin.rescanButton.doClick();
    waitFor(() -> MainWin.rescanButton.isEnabled());
    Thread.sleep(600);
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      if (condition.getAsBoolean()) return;
      Thread.sleep(50);
    }
    fail("condition not met within 10 s");
  }

  @SuppressWarnings("unchecked")
  static <T extends Window> T shown(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) return (T) w;
      }
      Thread.sleep(50);
    }
    throw new AssertionError(type.getSimpleName() + " not shown");
  }

  static Object field(Object owner, String name) throws Exception {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  /** Clicks a box's button held in a private field. */
  static void click(Object box, String button) throws Exception {
    ((AbstractButton) field(box, button)).doClick();
  }

  /**
   * Answers the next modal dialogs in turn from a helper thread: a String presses that button of
   * a message or option dialog (whose message is recorded in messages), a File approves it in a
   * file chooser and null cancels the chooser. Join the returned thread to check that all came.
   */
  static Thread answer(Object... steps) {
    messages.clear();
    Thread t = new Thread(() -> {
      for (Object step : steps) {
        JDialog d = null;
        for (int i = 0; i < 300 && d == null; i++) {
          for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()
                && find(w, (Class<?>) (step instanceof String ? JOptionPane.class : JFileChooser.class)) != null) d = (JDialog) w;
          }
          if (d == null) sleep(50);
        }
        if (d == null) return;
        // A dialog shown off the event thread (by a test's click or the polling timer) that is
        // closed before its thread waits on it leaves that thread waiting for good.
        sleep(300);
        JDialog dialog = d;
        run(() -> {
          JOptionPane pane = find(dialog, JOptionPane.class);
          if (pane != null) {
            messages.add(String.valueOf(pane.getMessage()));
            for (AbstractButton b : buttons(pane)) if (step.equals(b.getText())) b.doClick();
          } else {
            JFileChooser c = find(dialog, JFileChooser.class);
            if (step == null) c.cancelSelection();
            else { c.setSelectedFile((File) step); c.approveSelection(); }
          }
        });
        for (int i = 0; i < 100 && dialog.isShowing(); i++) sleep(50);
      }
      messages.add("done");
    });
    t.start();
    return t;
  }

  /** Joins a helper started by answer and checks that it answered every step. */
  static void answered(Thread t) throws InterruptedException {
    t.join(20000);
    assertTrue(messages.contains("done"), "dialogs answered: " + messages);
  }

  /** Runs r with System.exit trapped, so the test JVM goes on; returns "exit <status>". */
  @SuppressWarnings("removal")
  static String exitStatus(Runnable r) {
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      r.run();
      return "no exit";
    } catch (SecurityException e) {
      return e.getMessage();
    } finally {
      System.setSecurityManager(null);
    }
  }

  static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T t = find((Container) child, type);
        if (t != null) return t;
      }
    }
    return null;
  }

  static List<AbstractButton> buttons(Container c) {
    List<AbstractButton> list = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton) list.add((AbstractButton) child);
      if (child instanceof Container) list.addAll(buttons((Container) child));
    }
    return list;
  }

  static void run(Runnable r) {
    try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new RuntimeException(e); }
  }

  static void sleep(long ms) {
    try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }
}
