/*
 * Holds a chat's messages in a list and binds each one to a plain full-width TextView. A message
 * with a friend is a received one and is shown as "name: text" at the start; a message with no
 * friend is the user's own and is shown bare at the end. Each add notifies only the newly inserted
 * last row.
 */
package indi.shinado.piping.pipes.impl.talk

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.ss.aris.open.im.Friend

/**
 * The messages of a chat in the order they came: received ones under the friend's name on the
 * left, the user's own on the right.
 */
class ChatAdapter : RecyclerView.Adapter<ChatAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * A null from marks the user's own message.
     */
    private class Message(val text: String, val from: Friend?)

    private val messages = ArrayList<Message>()

    fun onReceiveMessage(text: String, friend: Friend) {
        messages.add(Message(text, friend))
        /**
         * The new message is always last, so only that position is reported as inserted.
         */
        notifyItemInserted(messages.size - 1)
    }

    fun sendingMessage(text: String) {
        messages.add(Message(text, null))
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = TextView(parent.context)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        val from = message.from
        holder.textView.text = if (from == null) message.text else from.name + ": " + message.text
        holder.textView.gravity = if (from == null) Gravity.END else Gravity.START
    }
}
