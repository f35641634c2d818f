/*
 * Two callback roles over two captured values and a number: apply stores an incoming message in a
 * shared holder, updates the repository, saves it and continues with MessageFunction; dispatch
 * forwards a message-received event to a Notice listener. Both paths pass the number on.
 */
package app.callbacks;

import app.callbacks.Notice.EventTime;
import app.events.Counts;
import app.mapping.MessageFunction;
import app.mapping.Owner;
import app.repository.MessageRepository;
import app.rx3.Flow2;
import app.rx3.functions.Mapper;
import app.rx3.observable.ConstantObservable;
import app.util.Holder;
import app.util4.AnswerMapper;
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageJson;
import kotlin.jvm.internal.Intrinsics;
import util.nullable.OptionalResult;

public final class MessageUpdater implements Counts.Consumer, Mapper {
    public final Object first;
    public final Object second;
    public final int number;

    public MessageUpdater(Object obj, Object obj2, int i) {
        this.first = obj;
        this.second = obj2;
        this.number = i;
    }

    @Override
    public final Object apply(Object obj) {
        Holder holder = (Holder) this.first;
        MessageRepository messageRepository = (MessageRepository) this.second;
        int number = this.number;
        MessageJson messageJson = (MessageJson) obj;
        Intrinsics.checkNotNullParameter(holder, "$message");
        Intrinsics.checkNotNullParameter(messageRepository, "this$0");
        Flow2 flow;
        // A null message yields an empty OptionalResult and leaves the holder and repository
        // untouched.
        if (messageJson == null) {
            flow = new ConstantObservable(new OptionalResult(null));
        } else {
            // The holder is set before the update and save, so whoever shares it sees this message
            // even while the save stream is still pending.
            holder.value = messageJson;
            messageRepository.updateMessage(AnswerMapper.toMessage(messageJson));
            // The saved result feeds MessageFunction in mode 3, together with the repository and
            // the number.
            flow = messageRepository.dbMessages.saveMessage(messageJson).flatMap(new MessageFunction(messageRepository, number, 3), false, Integer.MAX_VALUE);
        }
        return flow;
    }

    @Override
    public final void dispatch(Object obj) {
        EventTime eventTime = (EventTime) this.first;
        Owner owner = (Owner) this.second;
        int number = this.number;
        ((Notice) obj).onMessageReceived(eventTime, owner, number);
    }
}
