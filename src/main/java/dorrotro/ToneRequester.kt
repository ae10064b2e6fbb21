/*
 * Sends a vendor's tone texts, with client info from AppContext, to the remote tone service and
 * returns its result unchanged.
 */
package dorrotro

import results.Result
import appinfo.AppContext
import tonemodel.ToneItem
import tonemodel.ToneRequest
import network.ServiceFactory
import toneapi.ToneService

public object ToneRequester {
    /**
     * Built once, when the object is first used, from the base URL current at that time.
     */
    private var toneService: ToneService = ServiceFactory.create(AppContext.baseUrl(), ToneService::class.java)
    public fun requestTones(
        vendorId: String,
        toneTexts: List<String>,
    ): Result<ToneItem> {
        val request = ToneRequest(AppContext.clientInfo(), vendorId, toneTexts.toMutableList())
        return toneService.request(request)
    }
}
