/*
 * Pipe shown as "chat" that, when executed, inflates a chat list, fills it with a fixed sequence
 * of received and sent sample messages, and shows it in a console overlay.
 */
package indi.shinado.piping.pipes.impl.talk

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.im.Friend
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

import indi.shinado.piping.pipes.R

class TestChatPipe(id: Int) : SimpleActionPipe(id) {

    override fun getDisplayName(): String {
        return "chat"
    }

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // This cast throws if the console is not an AdvanceConsole.
        val console = console as AdvanceConsole

        val view = LayoutInflater.from(context).inflate(R.layout.layout_chat, null)
        val recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Messages are added in order, mixing onReceiveMessage from one sample friend with
        // sendingMessage replies, and the list shows them in that order.
        val adapter = ChatAdapter()
        recyclerView.adapter = adapter
        adapter.onReceiveMessage("Eyes on package. Be in position in 5. ", Friend("", "COULSON PHIL", ""))
        adapter.sendingMessage("Copy that")
        adapter.onReceiveMessage("P.S. bring the price. ", Friend("", "COULSON PHIL", ""))
        adapter.onReceiveMessage("DLTK. ", Friend("", "COULSON PHIL", ""))
        adapter.sendingMessage("Of course")

        // The overlay size is passed as given. The callback returns true from onViewClosed and
        // ignores focus changes.
        console.displayOverlay(view, defaultPipe, 260, 230, object : AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {

            }

        })

    }
}
