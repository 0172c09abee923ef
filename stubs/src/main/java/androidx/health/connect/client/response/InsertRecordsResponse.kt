// Plain stand-in for Health Connect (androidx.health.connect.client; needs compileSdk 34, not taken
package androidx.health.connect.client.response

class InsertRecordsResponse(val recordIdsList: List<String>)
