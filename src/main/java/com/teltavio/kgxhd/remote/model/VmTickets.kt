/*
 * Holds the exchange page: the user's rate, an exchange flag, and a list of nested VmTicket
 * entries, each giving an id and rate, ticket and gold numbers.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmTickets : BaseVm() {
    private var userRate:Long = 0
    private var isExchange = false
    private var ticketList:MutableList<VmTicket>? = null

    class VmTicket : BaseVm() {
        private var ticketId:String? = null
        private var rateNum = 0
        private var ticketNum = 0
        private var goldNum:Int=0
    }
}
