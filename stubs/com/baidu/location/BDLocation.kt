// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a place found by
// the stand-in LocationClient, with the address parts the app reads (empty when none are known).
package com.baidu.location

class BDLocation(val latitude: Double, val longitude: Double) {
    var district = ""
    var town = ""
    var street = ""
    var streetNumber = ""
}
