// Stand-in for the app's backend HTTP API (not the real server): command-line start.
// Port: first argument, else env BACKEND_STUB_PORT, else 8080.
package com.zenrolio.formkit.backendstub

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getenv("BACKEND_STUB_PORT")?.toIntOrNull() ?: 8080
    val stub = BackendStub(port).start()
    println("[backend-stub] listening on ${stub.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
    Thread.currentThread().join() // keep running until killed
}
