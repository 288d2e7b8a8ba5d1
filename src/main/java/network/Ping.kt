/*
 * runPing starts the system ping with stderr merged into stdout, and readPingOutput reads that
 * output to the end, waits for exit and destroys the process whenever it is given one; both return
 * null on any exception.
 */
package network

/**
 * The interval is given in milliseconds and sent in seconds, so 1500 becomes -i 1.5.
 */
fun runPing(count: Int, interval: Int, host: String): Process? = try {
    ProcessBuilder("/system/bin/ping", "-c", count.toString(), "-i", (interval / 1000.0).toString(), host)
        .redirectErrorStream(true)
        .start()
} catch (e: Exception) {
    null
}

fun readPingOutput(process: Process?): String? {
    if (process == null) return null
    return try {
        val output = process.inputStream.bufferedReader().use { it.readText() }
        process.waitFor()
        output
    } catch (e: Exception) {
        null
    } finally {
        process.destroy()
    }
}
