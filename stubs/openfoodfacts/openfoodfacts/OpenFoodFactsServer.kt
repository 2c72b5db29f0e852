// Stand-in for the Open Food Facts server, which these machines can't reach. On loopback it answers
// GET /api/v0/product/{barcode}.json from the products of products.json beside this file, as the real
// API v0 does: status 1 with the product as the data gives it, or status 0 for an unknown barcode.
// Start it alone with: mvn -q test-compile exec:exec@openfoodfacts [-Dport=8080]
package openfoodfacts

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class OpenFoodFactsServer(port: Int = 0, data: File = File("stubs/openfoodfacts/products.json")) : AutoCloseable {
    private val products = JsonParser.parseString(data.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL for the app's setting allergenbuddy.openfoodfacts.url. */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/api/v0/product/") { exchange ->
            val barcode = exchange.requestURI.path.removePrefix("/api/v0/product/").removeSuffix(".json")
            val answer = JsonObject()
            answer.addProperty("code", barcode)
            val product = products.get(barcode)
            if (product != null) {
                answer.addProperty("status", 1)
                answer.addProperty("status_verbose", "product found")
                answer.add("product", product)
            } else {
                answer.addProperty("status", 0)
                answer.addProperty("status_verbose", "product not found")
            }
            val body = answer.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}

fun main(args: Array<String>) {
    val server = OpenFoodFactsServer(args.firstOrNull()?.toInt() ?: 8080)
    println("Open Food Facts stand-in: ${server.url}")
}
