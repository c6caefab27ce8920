// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Object stream for the server's objects; the stand-in's items are plain Java-serializable. */
public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
