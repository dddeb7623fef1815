/*
 * Plays a staged "encrypting" overlay when the pipe runs with no parameters, then hands off to
 * sharing. onParamsEmpty inflates the coding layout and starts CodingView typing LOG. At the same
 * time, a CodingTextView types a message and then a TerminalConsoleView plays, after which a
 * blinking view and the skip button appear. Meanwhile MarketingHelper is asked for share text,
 * which its callback stores in sharingText. Tapping skip dismisses the overlay and either plays a
 * "message sent" sequence in debug builds or opens ShareLauncher, with each stage logged through
 * report.
 */
package indi.shinado.piping.pipes.impl.action.coding

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.action.OverlayPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppUtils
import com.ss.common.share.ShareLauncher
import com.ss.views.CodingTextView
import com.ss.views.TerminalConsoleView
import indi.shinado.piping.pipes.R

/**
 * An OverlayPipe whose only visible behaviour is the no-parameter path in onParamsEmpty; the id is
 * passed straight to the superclass.
 */
class CodingPipe(id: Int)  : OverlayPipe(id){

    // Fake terminal output typed out by the coding view
    val LOG = "user www-data;\n" +
            "pid /run/nginx.pid;\n" +
            "worker_processes auto;\n" +
            "worker_rlimit_nofile 65535;\n" +
            "\n" +
            "events {\n" +
            "\tmulti_accept on;\n" +
            "\tworker_connections 65535;\n" +
            "}\n" +
            "\n" +
            "http {\n" +
            "\tcharset utf-8;\n" +
            "\tsendfile on;\n" +
            "\ttcp_nopush on;\n" +
            "\ttcp_nodelay on;\n" +
            "\tserver_tokens off;\n" +
            "\tlog_not_found off;\n" +
            "\ttypes_hash_max_size 2048;\n" +
            "\tclient_max_body_size 16M;\n" +
            "\n" +
            "\tinclude mime.types;\n" +
            "\tdefault_type application/octet-stream;\n" +
            "\n" +
            "\taccess_log /var/log/nginx/access.log;\n" +
            "\terror_log /var/log/nginx/error.log warn;\n" +
            "\n" +
            "\tssl_session_timeout 1d;\n" +
            "\tssl_session_cache shared:SSL:10m;\n" +
            "\tssl_session_tickets off;\n" +
            "\n" +
            "\tssl_dhparam /etc/nginx/dhparam.pem;\n" +
            "\n" +
            "\tssl_protocols TLSv1.2 TLSv1.3;\n" +
            "\tssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n" +
            "\n" +
            "\tssl_stapling on;\n" +
            "\tssl_stapling_verify on;\n" +
            "\tresolver 1.1.1.1 1.0.0.1 8.8.8.8 8.8.4.4 208.67.222.222 208.67.220.220 valid=60s;\n" +
            "\tresolver_timeout 2s;\n" +
            "\n" +
            "\tinclude /etc/nginx/conf.d/*.conf;\n" +
            "\tinclude /etc/nginx/sites-enabled/*;\n" +
            "}\n" +
            "\n" +
            "server {\n" +
            "\tlisten 443 ssl http2;\n" +
            "\tlisten [::]:443 ssl http2;\n" +
            "\n" +
            "\tserver_name example.com;\n" +
            "\tset \$base /var/www/example.com;\n" +
            "\troot \$base/public;\n" +
            "\n" +
            "\treturn 301 https://example.com\$request_uri;\n" +
            "}\n" +
            "\n" +
            "server {\n" +
            "\tlisten 80;\n" +
            "\tlisten [::]:80;\n" +
            "\n" +
            "\tserver_name .example.com;\n" +
            "\n" +
            "\tinclude nginxconfig.io/letsencrypt.conf;\n" +
            "\n" +
            "\tlocation / {\n" +
            "\t\treturn 301 https://example.com\$request_uri;\n" +
            "\t}\n" +
            "}\n" +
            "\n" +
            "\n" +
            "vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" +
            "kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" +
            "zone leak detection enabled\n" +
            "standard timeslicing quantum is 10000 us\n" +
            "mig_table_max_displ = 72\n" +
            "TSC Deadline Timer supported and enabled\n" +
            "eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" +
            "eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" +
            "eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" +
            "eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" +
            "eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" +
            "calling mpo_policy_init for TMSafetyNet\n" +
            "Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" +
            "calling mpo_policy_init for Sandbox\n" +
            "Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" +
            "calling mpo_policy_init for Quarantine\n" +
            "Security policy loaded: Quarantine policy (Quarantine)\n" +
            "Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" +
            "The Regents of the University of Adelaide. All rights reserved.\n" +
            "\n" +
            "HN_ Framework successfully initialized\n" +
            "using 16384 buffer headers and 10240 cluster IO buffer headers\n" +
            "IOAPIC: Version 0x20 Vectors 64:87\n" +
            "ACPI: System State [S0 S3 S4 S5] (S3)\n" +
            "PFM64 0xf10000000, 0xf0000000\n" +
            "[ PCI configuration begin ]\n" +
            "eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" +
            "eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" +
            "console relocated to 0xf10000000\n" +
            "PCI configuration changed (bridge=16 device=4 cardbus=0)\n" +
            "[ PCI configuration end, bridges 12 devices 16 ]\n" +
            "mbinit: done [64 MB total pool size, (42/21) split]\n" +
            "Pthread support ABORTS when sync kernel primitives misused\n" +
            "com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" +
            "com.eDEX.eDEXTrololoBootScreen kmod start\n" +
            "com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" +
            "com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" +
            "\n" +
            "eDEXIntelCPUPowerManagementClient: ready\n" +
            "BTCOEXIST off\n" +
            "wl0: Broadcom BCM4331 802.11 Wireless Controller\n" +
            "5.100.98.75\n" +
            "\n" +
            "FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" +
            "rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" +
            "Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" +
            "IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" +
            "Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" +
            "eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/RobinI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" +
            "eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" +
            "BSD root: disk0s2, major 14, minor 2\n" +
            "Kernel is LP64\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0x00000000\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
            "eDEXUSBMultitouchDriver::checkStatus - received Status Packet, Payload 2: device was reinitialized\n" +
            "QuillIsAScrub::checkstatus - true, Quill::Scrub\n" +
            "[IOBluetoothHCIController::setConfigState] calling registerService\n" +
            "AirPort_Brcm4331: Ethernet address e4:ce:8f:46:18:d2\n" +
            "IO80211Controller::dataLinkLayerAttachComplete():  adding eDEXEFINVRAM notification\n" +
            "IO80211Interface::efiNVRAMPublished():\n" +
            "Created virtif 0xffffff800c32ee00 p2p0\n" +
            "BCM5701Enet: Ethernet address c8:2a:14:57:a4:7a\n" +
            "Previous Shutdown Cause: 3\n" +
            "NTFS driver 3.8 [Flags: R/W].\n" +
            "NTFS volume name BOOTCAMP, version 3.1.\n" +
            "DSMOS has arrived\n" +
            "en1: 802.11d country code set to &#039;US&#039;.\n" +
            "en1: Supported channels 1 2 3 4 5 6 7 8 9 10 11 36 40 44 48 52 56 60 64 100 104 108 112 116 120 124 128 132 136 140 149 153 157 161 165\n" +
            "m_thebest\n" +
            "MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4  MAC AUTH succeeded\n" +
            "MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4 Unsolicited  Auth\n" +
            "wlEvent: en1 en1 Link UP\n" +
            "AirPort: Link Up on en1\n" +
            "en1: BSSID changed to 00:60:64:1e:e9:e4\n" +
            "virtual bool IOHIDEventSystemUserClient::initWithTask(task*, void*, UInt32):\n" +
            "Client task not privileged to open IOHIDSystem for mapping memory (e00002c1)\n" +
            "\n" +
            "\n" +
            "Encryption Completed\n"

    /**
     * Fixed name under which the pipe is shown; it does not depend on the pipe instance or its
     * state.
     */
    override fun getDisplayName(): String {
        return "encrypt"
    }

    /**
     * Filled asynchronously by the MarketingHelper callback below and read when skip is tapped;
     * stays null if that callback has not fired yet, in which case the store link fallback is
     * shared instead.
     */
    private var sharingText:String? = null;

    /**
     * Entry point for running the pipe without arguments; the callback parameter is never invoked
     * here, so this path produces no output through it.
     */
    override fun onParamsEmpty(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // The whole sequence needs AdvanceConsole's overlay and view APIs, so on any other console
        // type this method does nothing at all, not even the "display" event.
        if (console is AdvanceConsole){
            report("display")

            // Builds a PRI for "pipe" with id 40 and passes it on with the flag false; the lambda
            // runs whenever MarketingHelper delivers the text, independently of the animation
            // below.
            PRI("pipe").addId(40).let {
                // Each delivery overwrites sharingText and logs "share_encrypted", so a later tap
                // on skip shares the most recent text received.
                MarketingHelper.appendPRIWithEncryption(context,it,false){ text->
                    sharingText = text
                    report("share_encrypted")
                }
            }

            // Smart cast is not relied on because console is a property; this explicit cast is
            // safe only because of the is-check above.
            val c = console as AdvanceConsole;
            val view = LayoutInflater.from(context).inflate(R.layout.layout_coding, null)
            // CodingView types the LOG text; it is kept in a local so the close callback can stop
            // it.
            val codingTv = view.findViewById<CodingView>(R.id.codingTv)
            val encryTv = view.findViewById<CodingTextView>(R.id.encryptingTv)

            // The skip button is only revealed at the end of the typing and terminal chain, so the
            // user cannot leave before both have finished.
            val skip = view.findViewById<View>(R.id.button)

            // Step one of the chain: type the encrypting message, then on completion hide it and
            // start the terminal view.
            encryTv.typeText(context.getString(R.string.message_encrypting)){
                encryTv.visibility = View.GONE
                // Step two runs only after typing finishes; start(true) here differs from
                // start(false) in the sent view below, and its completion lambda runs step three.
                view.findViewById<TerminalConsoleView>(R.id.terminalConsoleView).start(true) {
                    // Fades from fully opaque to invisible in 500 ms; with REVERSE and INFINITE it
                    // fades back in, so one blink lasts 1000 ms and never stops on its own.
                    val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                    animation.interpolator = AccelerateInterpolator()
                    animation.duration = 500
                    animation.repeatMode = Animation.REVERSE
                    animation.repeatCount = Animation.INFINITE
                    view.findViewById<View>(R.id.bling).startAnimation(animation)

                    // Final step of the chain, after the blink starts: only now can the user
                    // proceed to sharing.
                    skip.visibility = View.VISIBLE
                }
            }

            // Shows the layout as an overlay tied to this pipe; the returned handle is kept so the
            // skip listener can dismiss it.
            val vp = c.displayOverlay(view, pipe, 280, 230, object : AdvanceConsole.ViewEventCallback {
                override fun onViewClosed(): Boolean {
                    // Stops the LOG typing when the overlay closes, including the dismiss() from
                    // skip, so CodingView does not keep running after its view is gone.
                    codingTv.stop()
                    return true
                }

                // Focus changes are deliberately ignored; the animations continue whether or not
                // the overlay has focus.
                override fun onFocusChange(focused: Boolean) {

                }
            })

            // Started after the overlay is displayed and in parallel with the typing chain above,
            // so both texts animate at once.
            codingTv.start(LOG)

            // Logs "share_displayed" before dismissing, so the event fires on every tap whichever
            // branch follows.
            skip.setOnClickListener {
                report("share_displayed")
                vp.dismiss()
                // Debug builds play the "message sent" animation instead of opening the share sheet
                if (AppUtils.isDebugBuild()){
                    // The sent view is shown through displayView, not as an overlay, so there is
                    // no close callback and no handle to dismiss it here.
                    val sentView = LayoutInflater.from(context).inflate(R.layout.layout_message_sent, null)
                    c.displayView(sentView)
                    // Mirrors the chain above: terminal first, then typed text, then a blinking
                    // label, with the same 500 ms infinite blink.
                    sentView.findViewById<TerminalConsoleView>(R.id.terminalConsoleView).start(false) {
                        val textV = sentView.findViewById<CodingTextView>(R.id.encryptingTv)
                        textV.typeText("Sending encrypted message\nProtocol AR-9021"){
                            textV.visibility = View.GONE
                            // The sent label appears only after the typed text is hidden, so the
                            // two never show together.
                            val msgSent = sentView.findViewById<View>(R.id.msgSentTv)
                            msgSent.visibility = View.VISIBLE
                            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                            animation.interpolator = AccelerateInterpolator()
                            animation.duration = 500
                            animation.repeatMode = Animation.REVERSE
                            animation.repeatCount = Animation.INFINITE
                            msgSent.startAnimation(animation)
                        }
                    }
                }else{
                    // If MarketingHelper has not answered yet, the shared text is the store URL
                    // prefix followed by this app's package name, for example the prefix plus
                    // context.packageName with no separator added.
                    ShareLauncher(context,sharingText ?: ( AppUtils.getStoreUrl() + context.packageName)).setListener(object : ShareLauncher.ShareListener{
                        // Called with the chosen platform name and logged as "share_to_" plus that
                        // name, for example "share_to_" followed by the platform string.
                        override fun share(platform: String) {
                            report("share_to_$platform")
                        }
                    }).show()
                }
            }
        }
    }

    /**
     * Always the same code drawable, regardless of which pipe is passed in.
     */
    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return R.drawable.ic_p_code
    }

    /**
     * All events from this pipe go to Analytics under the single category "Coding", with s as the
     * action: display, share_encrypted, share_displayed or share_to_ plus a platform.
     */
    private fun report(s:String){
        Analytics.logEvent(context,"Coding",s)
    }
}
