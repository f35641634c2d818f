package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.a0_2;
import androidx.core.app.AppOpsManagerCompat;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.d_2;

import annotations.Annotations;

import app.model2.CourseItem;

import attachment.CourseRealm;

import buffers.DataBuffer;

import cache.CacheManager;
import cache.ContextHolder;

import calls.Caller;

import capability.DatePrettyPrinter;

import classload.BinaryClass;
import classload.ClassFinder;
import classload.TypeMappingConfig;

import classnames.ClassNames;

import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.EmptySet;
import collections.ListUtils;
import collections.MapUtils;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicAudienceOptionsJson;
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson;
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientInfoJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.PrerequisiteJson;

import core.Lazy;
import core.LazyModeMappings;
import core.NoBranchMatchedException;
import core.Option;
import core.SafeLazy;
import core.SynchronizedLazy;
import core.UnsafeLazy;

import descriptors.ClassDescriptor;
import descriptors.OptimizedPackageFragmentProvider;
import descriptors.PackageFragmentProvider;

import discussion.Bounds;
import discussion.NewTopic;
import discussion.Reply;
import discussion.Topic;
import discussion.TopicFlags;

import app.realm.model.DiscussionPost;
import app.realm.model.MessageRecipients;

import functions.Function0;

import gamification.GamificationInfo;
import app.summary.model.ItemInfo;

import app.gamification.Gamification;
import app.gamification.GamificationBadgeDb;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javaannotations.LazyJavaAnnotations;
import javaannotations.LazyJavaContext;

import javamodel.AnnotationOwner;

import launch.CoroutineLauncher;

import listeners.StateListener;

import mapping.AnswerMapper;
import mapping.SuppliedValue;

import naming.ClassId;
import naming.FqName;

import app.progress.Metrics;
import app.progress.ProgressState;
import app.progress.ProgressStateComparator;

import app.entity.ScoreRange;

import values.ValueSource;

import ranges.IntSpan;

import app.audience.Target;
import app.audience.TargetIds;

import recipientdb.MessageRecipientInfoDb;
import recipientdb.MessageRecipientsDb;

import reflection.KClass;
import reflection.KProperty;

import app.util2.TextCodecKt;

import registry.ListenerRegistry;

import review.AnimatedDrawables;
import review.BinderConverter;
import review.InstanceFactory;
import review.RecipientMappers;
import review.ReviewServiceProxy;
import review.ReviewServiceStub;

import runtime.Intrinsics;

import scopes.MemberScope;

import app.domain.message.Choice;

import senderdb.MessageSenderDb;

import smartset.SmartSet;

import storage.LazyValue;

import system.PropertyDefaults;

import text.RegexOption;
import text.StringChecks;
import text.StringNumberConversions;
import text.StringUtils;

import types.AbbreviatedType;
import types.DefinitelyNotNullType;
import types.IntersectionTypeConstructor;
import types.KotlinType;
import types.SimpleType;
import types.TypeConstructor;
import types.TypeUtils;
import types.UnwrappedType;

import app.model3.Answer;
import app.model3.Child;
import app.model3.Config;
import unit.ContentLink;
import app.model3.ContentType;
import unit.CourseUnit;
import unit.InteractionData;
import app.model3.ItemAction;
import app.model3.Limit;
import app.model3.Module;
import unit.Prerequisite;
import unit.UnitSettings;

import app.data.realm.Interaction;
import app.data.realm.Objective;
import app.data.realm.ParentRef;
import unitdb.ScormDataDb;
import app.data.realm.Setting;
import app.data.realm.Tally;

import content2.Item;
import content2.Permissions;

import app.realm.model2.CourseFlags;
import app.realm.model2.CourseRecord;

/**
 * Stateless static helpers plus no-op or fixed implementations of the three interfaces. INSTANCE
 * and SHARED_INSTANCE are separate objects.
 */
public class MiscUtils implements BinderConverter, TypeMappingConfig, InstanceFactory {

    public static final MiscUtils INSTANCE = new MiscUtils();
    public static final DatePrettyPrinter logger = new DatePrettyPrinter("ResolutionAnchorProvider");
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final MiscUtils SHARED_INSTANCE = new MiscUtils();

    public MiscUtils() {
    }

    public static Object requireNonNull(Object obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static final boolean isVideoTimeOn(CourseUnit unit) {
        UnitSettings settings;
        return unit.getContentType() == ContentType.video && unit.getItemAction() == ItemAction.time && (settings = unit.getSettings()) != null && Intrinsics.areEqual(settings.getTimerMode(), "on");
    }

    /**
     * Returns 0 when granted, -1 when the manifest permission is denied, and -2 when the
     * permission is granted but its app op is not allowed. A permission with no app op counts as
     * granted.
     */
    public static int checkPermissionOp(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
        if (permissionToOp == null) {
            return 0;
        }
        // With no package name, the first package of this uid is used. A uid with no packages is
        // treated as denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        // The pid and uid are this process's own, so isSelf holds whenever the context's package
        // name was present. In that case the op is checked directly instead of through the
        // proxy-note path.
        boolean isSelf = android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName);
        return (isSelf ? AppOpsManagerCompat.checkOrNoteProxyOp(context, myUid, permissionToOp, packageName) : AppOpsManagerCompat.noteProxyOpNoThrow(context, permissionToOp, packageName)) == 0 ? 0 : -2;
    }

    /**
     * An absent property (or one blocked by a SecurityException) yields defaultValue, and the
     * default is never range-checked. A present value must parse as a long and lie within
     * [minValue, maxValue], or this throws IllegalStateException.
     */
    public static final long getSystemPropertyLong(String propertyName, long defaultValue, long minValue, long maxValue) {
        long longValue;
        String systemProperty = getSystemProperty(propertyName);
        if (systemProperty != null) {
            Long parsed = StringNumberConversions.toLongOrNull(systemProperty);
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + propertyName + "' has unrecognized value '" + systemProperty + '\'').toString());
            }
            longValue = parsed.longValue();
            if (!(minValue <= longValue && longValue <= maxValue)) {
                throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + '\'').toString());
            }
        } else {
            longValue = defaultValue;
        }
        return longValue;
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static final String getSystemProperty(String propertyName) {
        // defaultsValue is read but not used.
        int defaultsValue = PropertyDefaults.value;
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException ignored) {
        }
        return value;
    }

    // Pads a partial block with a single 0x80 byte followed by zeros.
    public static byte[] padBlock(byte[] block) {
        // Only a strictly partial block is accepted. 16 bytes or more throws, because the 0x80
        // marker must fit inside the block.
        if (block.length >= 16) {
            throw new IllegalArgumentException("x must be smaller than a block.");
        }
        // copyOf fills the tail with zeros. Example: 3 input bytes become 16, with 0x80 at index 3
        // and zeros after it.
        byte[] padded = Arrays.copyOf(block, 16);
        padded[block.length] = -128;
        return padded;
    }

    /**
     * Bit 4 of defaultsMask replaces minValue with 1, and bit 8 replaces maxValue with
     * Integer.MAX_VALUE. The result is narrowed to int after a long-range check, so the bounds
     * keep it inside int.
     */
    public static int getSystemPropertyInt(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            minValue = 1;
        }
        if ((defaultsMask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return (int) getSystemPropertyLong(propertyName, defaultValue, minValue, maxValue);
    }

    public static final void addPackageFragments(PackageFragmentProvider provider, FqName fqName, Collection collection) {
        Intrinsics.checkNotNullParameter(provider, "<this>");
        if (provider instanceof OptimizedPackageFragmentProvider) {
            ((OptimizedPackageFragmentProvider) provider).collectPackageFragments(fqName, collection);
        } else {
            collection.addAll(provider.getPackageFragments(fqName));
        }
    }

    /**
     * Same mask rules as getSystemPropertyInt, with Long.MAX_VALUE as the upper bound.
     */
    public static long getSystemPropertyLongWithDefaults(String propertyName, long defaultValue, long minValue, long maxValue, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            minValue = 1;
        }
        if ((defaultsMask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return getSystemPropertyLong(propertyName, defaultValue, minValue, maxValue);
    }

    /**
     * This may mutate and return the first collection when it is a LinkedHashSet. If the first
     * collection is null, the second is returned itself. Otherwise a new LinkedHashSet keeps
     * first-seen order and drops duplicates.
     */
    public static final Collection unionSets(Collection collection, Collection collection2) {
        Intrinsics.checkNotNullParameter(collection2, "collection");
        if (collection2.isEmpty()) {
            return collection;
        }
        if (collection == null) {
            return collection2;
        }
        if (collection instanceof LinkedHashSet) {
            ((LinkedHashSet) collection).addAll(collection2);
            return collection;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(collection);
        linkedHashSet.addAll(collection2);
        return linkedHashSet;
    }

    /**
     * list names JSON field keys to leave unset, and null copies every field. The checks use the
     * exact key strings, so renaming a key silently stops its exclusion.
     */
    public static final DiscussionPost toPostJson(Topic topic, List list) {
        Intrinsics.checkNotNullParameter(topic, "<this>");
        DiscussionPost discussionPost = new DiscussionPost();
        if (!(list != null && list.contains("id"))) {
            discussionPost.id = topic.getId();
        }
        if (!(list != null && list.contains("title"))) {
            discussionPost.title = topic.getTitle();
        }
        if (!(list != null && list.contains("body_simplified"))) {
            discussionPost.bodySimplified = topic.getBodySimplified();
        }
        if (!(list != null && list.contains("body"))) {
            discussionPost.body = topic.getBody();
        }
        if (!(list != null && list.contains("viewed"))) {
            discussionPost.viewed = topic.getViewed();
        }
        if (!(list != null && list.contains("timestamp"))) {
            discussionPost.timestamp = topic.getTimestamp();
        }
        if (!(list != null && list.contains("timestamp_formatted"))) {
            discussionPost.timestampFormatted = topic.getTimestampFormatted();
        }
        if (!(list != null && list.contains("last_reply_timestamp"))) {
            discussionPost.lastReplyTimestamp = topic.getLastReplyTimestamp();
        }
        if (!(list != null && list.contains("last_reply_timestamp_formatted"))) {
            discussionPost.lastReplyTimestampFormatted = topic.getLastReplyTimestampFormatted();
        }
        if (!(list != null && list.contains("last_reply_from_formatted"))) {
            discussionPost.lastReplyFromFormatted = topic.getLastReplyFromFormatted();
        }
        if (!(list != null && list.contains("sender"))) {
            Choice choice = topic.getSender();
            MessageSenderDb messageSenderDb = null;
            if (choice != null) {
                // The nested helpers take (value, null, 1). A null sender, recipients or
                // attachment stays null rather than becoming an empty object.
                messageSenderDb = v0_2.f1(choice, null, 1);
            }
            if (!(messageSenderDb instanceof MessageSenderDb)) {
                messageSenderDb = null;
            }
            discussionPost.sender = messageSenderDb;
        }
        if (!(list != null && list.contains("recipients"))) {
            TargetIds targetIds = topic.getRecipients();
            MessageRecipientsDb messageRecipientsDb = null;
            if (targetIds != null) {
                messageRecipientsDb = AnswerMapper.toRecipientsDb(targetIds, null, 1);
            }
            if (!(messageRecipientsDb instanceof MessageRecipientsDb)) {
                messageRecipientsDb = null;
            }
            discussionPost.recipients = messageRecipientsDb;
        }
        if (!(list != null && list.contains("attachment"))) {
            CourseItem courseItem = topic.getAttachment();
            CourseRealm courseRealm = null;
            if (courseItem != null) {
                courseRealm = d_2.Y(courseItem, null, 1);
            }
            if (!(courseRealm instanceof CourseRealm)) {
                courseRealm = null;
            }
            discussionPost.attachment = courseRealm;
        }
        if (!(list != null && list.contains("audience_options"))) {
            TopicFlags topicFlags = topic.getAudienceOptions();
            MessageRecipients messageRecipients = null;
            if (topicFlags != null) {
                messageRecipients = new MessageRecipients();
                Iterable primaryTargets = topicFlags.getPrimaryRecipients();
                Iterable primaryInfos = null;
                if (primaryTargets != null) {
                    ArrayList mapped = new ArrayList(CollectionUtils.collectionSizeOrDefault(primaryTargets, 10));
                    for (Target target : (Iterable<Target>) primaryTargets) {
                        mapped.add(RecipientMappers.toRecipientInfoDb(target, null, 1));
                    }
                    primaryInfos = ListUtils.toList(mapped);
                }
                // The recipient lists are cleared and refilled, so a null list on the topic leaves
                // an empty list rather than null.
                messageRecipients.primaryRecipients.clear();
                if (primaryInfos != null) {
                    ArrayList converted = new ArrayList(CollectionUtils.collectionSizeOrDefault(primaryInfos, 10));
                    for (Object info : primaryInfos) {
                        converted.add((MessageRecipientInfoDb) info);
                    }
                    messageRecipients.primaryRecipients.addAll(converted);
                }
                Iterable secondaryTargets = topicFlags.getSecondaryRecipients();
                Iterable secondaryInfos = null;
                if (secondaryTargets != null) {
                    ArrayList mapped = new ArrayList(CollectionUtils.collectionSizeOrDefault(secondaryTargets, 10));
                    for (Target target : (Iterable<Target>) secondaryTargets) {
                        mapped.add(RecipientMappers.toRecipientInfoDb(target, null, 1));
                    }
                    secondaryInfos = ListUtils.toList(mapped);
                }
                messageRecipients.secondaryRecipients.clear();
                if (secondaryInfos != null) {
                    ArrayList converted = new ArrayList(CollectionUtils.collectionSizeOrDefault(secondaryInfos, 10));
                    for (Object info : secondaryInfos) {
                        converted.add((MessageRecipientInfoDb) info);
                    }
                    messageRecipients.secondaryRecipients.addAll(converted);
                }
            }
            if (!(messageRecipients instanceof MessageRecipients)) {
                messageRecipients = null;
            }
            discussionPost.audienceOptions = messageRecipients;
        }
        if (!(list != null && list.contains("visibility_options"))) {
            // String.valueOf turns a null visibility value into the text "null".
            discussionPost.visibilityOptions = String.valueOf(topic.getVisibilityOptions());
        }
        if (!(list != null && list.contains("total_replies"))) {
            discussionPost.totalReplies = topic.getTotalReplies();
        }
        if (!(list != null && list.contains("replies"))) {
            Iterable replyItems = topic.getReplies();
            List replies = null;
            if (replyItems != null) {
                ArrayList collection = new ArrayList(CollectionUtils.collectionSizeOrDefault(replyItems, 10));
                for (Reply reply : (Iterable<Reply>) replyItems) {
                    collection.add(d_2.Z(reply, null, 1));
                }
                replies = ListUtils.toList(collection);
            }
            discussionPost.setReplies(replies);
        }
        if (!(list != null && list.contains("bodyPlainText"))) {
            discussionPost.bodyPlainText = topic.getBodyPlainText();
        }
        if (!(list != null && list.contains("can_be_modified_before_timestamp"))) {
            discussionPost.canBeModifiedBeforeTimestamp = topic.getCanBeModifiedBeforeTimestamp();
        }
        return discussionPost;
    }

    public static CacheManager createCacheManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new CacheManager(new ContextHolder(applicationContext != null ? applicationContext : context));
    }

    /**
     * Same exclusion-list rule as toPostJson. Answer keys and values must be non-null, or the
     * checks throw NullPointerException.
     */
    public static final unitdb.Question toQuizJson(unit.Question question, List list) {
        Intrinsics.checkNotNullParameter(question, "<this>");
        unitdb.Question question2 = new unitdb.Question();
        if (!(list != null && list.contains("answers"))) {
            Iterable answers = question.getAnswers();
            Collection collection = new ArrayList(CollectionUtils.collectionSizeOrDefault(answers, 10));
            for (Answer answer : (Iterable<Answer>) answers) {
                Intrinsics.checkNotNullParameter(answer, "<this>");
                Setting setting = new Setting();
                String key = answer.getKey();
                Intrinsics.checkNotNullParameter(key, "<set-?>");
                setting.setKey(key);
                String value = answer.getValue();
                Intrinsics.checkNotNullParameter(value, "<set-?>");
                setting.setValue(value);
                setting.setCorrect(answer.getCorrect());
                setting.setPosition(answer.getPosition());
                setting.setMatch(answer.getMatch());
                collection.add(setting);
            }
            question2.setAnswers(ListUtils.toList(collection));
        }
        if (!(list != null && list.contains("childAnswers"))) {
            Iterable childAnswers = question.getChildAnswers();
            Collection arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(childAnswers, 10));
            for (Child child : (Iterable<Child>) childAnswers) {
                arrayList.add(androidx.appcompat.widget.o_2.q(child, null));
            }
            List childList = ListUtils.toList(arrayList);
            // The child-answer list is cleared, then refilled with the mapped children.
            question2.getChildAnswers().clear();
            List parentRefs = question2.getChildAnswers();
            ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(childList, 10));
            for (Object child : childList) {
                arrayList2.add((ParentRef) child);
            }
            parentRefs.addAll(arrayList2);
        }
        if (!(list != null && list.contains("isDragAndDropOrOrder"))) {
            question2.setDragAndDropOrOrder(question.isDragAndDropOrOrder());
        }
        if (!(list != null && list.contains("order"))) {
            question2.order = question.getOrder();
        }
        return question2;
    }

    /**
     * audienceOptions is only set when the topic has an audience. Otherwise the field keeps its
     * default.
     */
    public static final DiscussionTopicToPostJson toDiscussionTopicJson(NewTopic.Companion companion, NewTopic newTopic) {
        DiscussionTopicToPostJson discussionTopicToPostJson = new DiscussionTopicToPostJson();
        discussionTopicToPostJson.title = newTopic.getTitle();
        discussionTopicToPostJson.description = newTopic.getDescription();
        discussionTopicToPostJson.visibility = newTopic.getVisibility();
        Bounds audience = newTopic.getAudience();
        if (audience != null) {
            DiscussionTopicAudienceOptionsJson discussionTopicAudienceOptionsJson = new DiscussionTopicAudienceOptionsJson();
            discussionTopicAudienceOptionsJson.primaryIds = audience.getPrimaryIds();
            discussionTopicAudienceOptionsJson.secondaryIds = audience.getSecondaryIds();
            discussionTopicToPostJson.previousAudienceOptions = discussionTopicToPostJson.previousAudienceOptions;
            discussionTopicToPostJson.audienceOptions = discussionTopicAudienceOptionsJson;
        }
        discussionTopicToPostJson.category = newTopic.getCategory();
        return discussionTopicToPostJson;
    }

    /**
     * Same exclusion-list rule, keyed by SCORM field names. Objectives and interactions are
     * cleared and refilled, so null sources leave empty lists.
     */
    public static final ScormDataDb toLessonStatusJson(Config config, List list) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        ScormDataDb scormData = new ScormDataDb();
        if (!(list != null && list.contains("suspend_data"))) {
            scormData.setSuspendData(config.getSuspendData());
        }
        if (!(list != null && list.contains("lesson_location"))) {
            scormData.setLessonLocation(config.getLessonLocation());
        }
        if (!(list != null && list.contains("lesson_status"))) {
            scormData.setLessonStatus(config.getLessonStatus());
        }
        if (!(list != null && list.contains("session_time"))) {
            scormData.setSessionTime(config.getSessionTime());
        }
        if (!(list != null && list.contains("total_time"))) {
            scormData.setTotalTime(config.getTotalTime());
        }
        if (!(list != null && list.contains("objectives"))) {
            Iterable modules = config.getObjectives();
            Iterable objectives = null;
            if (modules != null) {
                Collection collection = new ArrayList(CollectionUtils.collectionSizeOrDefault(modules, 10));
                for (Module module : (Iterable<Module>) modules) {
                    Intrinsics.checkNotNullParameter(module, "<this>");
                    Objective objective = new Objective();
                    objective.setId(module.getId());
                    objective.setStatus(module.getStatus());
                    Limit limit = module.getScore();
                    Tally tally = null;
                    // A module without a score gets a null Tally, not an empty one.
                    if (limit != null) {
                        tally = new Tally();
                        tally.setRaw(limit.getRaw());
                        tally.setMin(limit.getMin());
                        tally.setMax(limit.getMax());
                    }
                    if (!(tally instanceof Tally)) {
                        tally = null;
                    }
                    objective.setScore(tally);
                    collection.add(objective);
                }
                objectives = ListUtils.toList(collection);
            }
            scormData.getObjectives().clear();
            if (objectives != null) {
                List target = scormData.getObjectives();
                ArrayList converted = new ArrayList(CollectionUtils.collectionSizeOrDefault(objectives, 10));
                for (Object objective : objectives) {
                    converted.add((Objective) objective);
                }
                target.addAll(converted);
            }
        }
        if (!(list != null && list.contains("interactions"))) {
            Iterable interactionData = config.getInteractions();
            Iterable interactions = null;
            if (interactionData != null) {
                Collection collection2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(interactionData, 10));
                for (InteractionData data : (Iterable<InteractionData>) interactionData) {
                    Intrinsics.checkNotNullParameter(data, "<this>");
                    Interaction interaction = new Interaction();
                    interaction.setId(data.getId());
                    interaction.setType(data.getType());
                    interaction.setTime(data.getTime());
                    interaction.setCorrectResponses(data.getCorrectResponses());
                    interaction.setWeighting(data.getWeighting());
                    interaction.setLearnerResponse(data.getLearnerResponse());
                    interaction.setResult(data.getResult());
                    collection2.add(interaction);
                }
                interactions = ListUtils.toList(collection2);
            }
            scormData.getInteractions().clear();
            if (interactions != null) {
                List target = scormData.getInteractions();
                ArrayList converted = new ArrayList(CollectionUtils.collectionSizeOrDefault(interactions, 10));
                for (Object interaction : interactions) {
                    converted.add((Interaction) interaction);
                }
                target.addAll(converted);
            }
        }
        return scormData;
    }

    // Doubles a 16-byte block: shifts left by one bit and reduces with 0x87 when the top bit was set.
    public static byte[] doubleBlock(byte[] block) {
        // The input must be exactly 16 bytes. Any other length throws before doubled is allocated.
        if (block.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        byte[] doubled = new byte[16];
        for (int index = 0; index < 16; index++) {
            doubled[index] = (byte) ((block[index] << 1) & 254);
            if (index < 15) {
                doubled[index] = (byte) ((((block[index + 1] >> 7) & 1) | doubled[index]) & 255);
            }
        }
        // block[0] >> 7 sign-extends to -1 when the top bit is set and to 0 otherwise, so the mask
        // selects either 0x87 or 0 without a branch. Example: first byte 0x80 XORs 0x87 into the
        // last byte.
        doubled[15] = (byte) ((135 & (block[0] >> 7)) ^ doubled[15]);
        return doubled;
    }

    /**
     * Same exclusion-list rule as toPostJson. Gamification, progress and permissions stay null
     * when the source is null.
     */
    public static final CourseRecord toUserJson(Item item, List list) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        CourseRecord courseRecord = new CourseRecord();
        if (!(list != null && list.contains("id"))) {
            courseRecord.id = item.getId();
        }
        if (!(list != null && list.contains("name"))) {
            courseRecord.name = item.getName();
        }
        if (!(list != null && list.contains("surname"))) {
            courseRecord.surname = item.getSurname();
        }
        if (!(list != null && list.contains("name_formatted"))) {
            courseRecord.nameFormatted = item.getNameFormatted();
        }
        if (!(list != null && list.contains("email"))) {
            courseRecord.email = item.getEmail();
        }
        if (!(list != null && list.contains("description"))) {
            courseRecord.description = item.getDescription();
        }
        if (!(list != null && list.contains("gamification"))) {
            GamificationInfo gamificationInfo = item.getGamification();
            Gamification gamification = null;
            if (gamificationInfo != null) {
                gamification = new Gamification();
                gamification.points = gamificationInfo.getPoints();
                gamification.level = gamificationInfo.getLevel();
                gamification.badgeCount = gamificationInfo.getBadgeCount();
                gamification.rank = gamificationInfo.getRank();
                Iterable badges = gamificationInfo.getBadges();
                Iterable badgeDbs = null;
                if (badges != null) {
                    ArrayList collection = new ArrayList(CollectionUtils.collectionSizeOrDefault(badges, 10));
                    for (ItemInfo itemInfo : (Iterable<ItemInfo>) badges) {
                        Intrinsics.checkNotNullParameter(itemInfo, "<this>");
                        GamificationBadgeDb gamificationBadgeDb = new GamificationBadgeDb();
                        gamificationBadgeDb.badgeName = itemInfo.getBadgeName();
                        gamificationBadgeDb.badgeType = itemInfo.getBadgeType();
                        gamificationBadgeDb.criteria = itemInfo.getCriteria();
                        gamificationBadgeDb.imageUrl = itemInfo.getImageUrl();
                        gamificationBadgeDb.points = itemInfo.getPoints();
                        gamificationBadgeDb.earnedAt = itemInfo.getEarnedAt();
                        collection.add(gamificationBadgeDb);
                    }
                    badgeDbs = ListUtils.toList(collection);
                }
                // The badge list is always cleared first, so a null badge source yields an empty
                // list.
                gamification.badges.clear();
                if (badgeDbs != null) {
                    List target = gamification.badges;
                    ArrayList converted = new ArrayList(CollectionUtils.collectionSizeOrDefault(badgeDbs, 10));
                    for (Object badge : badgeDbs) {
                        converted.add((GamificationBadgeDb) badge);
                    }
                    target.addAll(converted);
                }
            }
            if (!(gamification instanceof Gamification)) {
                gamification = null;
            }
            courseRecord.gamification = gamification;
        }
        if (!(list != null && list.contains("avatar"))) {
            courseRecord.avatar = item.getAvatar();
        }
        if (!(list != null && list.contains("courseProgress"))) {
            Metrics metrics = item.getCourseProgress();
            ScoreRange scoreRange = null;
            if (metrics != null) {
                scoreRange = new ScoreRange();
                scoreRange.completed = metrics.getCompleted();
                scoreRange.notStarted = metrics.getNotStarted();
                scoreRange.inProgress = metrics.getInProgress();
                scoreRange.failed = metrics.getFailed();
            }
            if (!(scoreRange instanceof ScoreRange)) {
                scoreRange = null;
            }
            courseRecord.courseProgress = scoreRange;
        }
        if (!(list != null && list.contains("certifications_count"))) {
            courseRecord.certificationsCount = item.getCertificationsCount();
        }
        if (!(list != null && list.contains("date_format"))) {
            courseRecord.dateFormat = item.getDateFormat();
        }
        if (!(list != null && list.contains("login_key"))) {
            courseRecord.loginKey = item.getLoginKey();
        }
        if (!(list != null && list.contains("system_time"))) {
            courseRecord.systemTime = item.getSystemTime();
        }
        if (!(list != null && list.contains("permissions"))) {
            Permissions permissions = item.getPermissions();
            CourseFlags courseFlags = null;
            if (permissions != null) {
                courseFlags = new CourseFlags();
                courseFlags.canViewCourses = permissions.getCanViewCourses();
                courseFlags.canEnrollCourses = permissions.getCanEnrollCourses();
                courseFlags.canViewCatalog = permissions.getCanViewCatalog();
                courseFlags.canViewCalendar = permissions.getCanViewCalendar();
                courseFlags.canSendMessages = permissions.getCanSendMessages();
                courseFlags.canViewDiscussions = permissions.getCanViewDiscussions();
                courseFlags.canCreateDiscussions = permissions.getCanCreateDiscussions();
                courseFlags.canViewGroups = permissions.getCanViewGroups();
                courseFlags.canViewBranches = permissions.getCanViewBranches();
                courseFlags.canViewCertifications = permissions.getCanViewCertifications();
                courseFlags.canViewGamification = permissions.getCanViewGamification();
                courseFlags.canViewFiles = permissions.getCanViewFiles();
                courseFlags.canViewReports = permissions.getCanViewReports();
            }
            if (!(courseFlags instanceof CourseFlags)) {
                courseFlags = null;
            }
            courseRecord.permissions = courseFlags;
        }
        if (!(list != null && list.contains("terms"))) {
            courseRecord.terms = item.getTerms();
        }
        if (!(list != null && list.contains("terms_accepted"))) {
            courseRecord.termsAccepted = item.getTermsAccepted();
        }
        return courseRecord;
    }

    public static final void closeRealm(Realm realm, RealmModel realmObject, boolean direct) {
        if (direct) {
            Intrinsics.closeRealmObject(realmObject);
        } else {
            RealmHelpers.closeObject(realmObject);
        }
    }

    public static DiscussionPost toPostJsonWithDefaults(Topic topic, List list, int defaultsMask) {
        return toPostJson(topic, null);
    }

    /**
     * An empty list returns false and closes nothing. Otherwise every element is closed and the
     * result is true.
     */
    public static final boolean closeAllRealmObjects(List list) {
        if (list.size() == 0) {
            return false;
        }
        for (RealmModel realmObject : (List<RealmModel>) list) {
            Intrinsics.checkNotNullParameter(realmObject, "<this>");
            Intrinsics.closeRealmObject(realmObject);
        }
        return true;
    }

    public static unitdb.Question toQuizJsonWithDefaults(unit.Question question, List list, int defaultsMask) {
        return toQuizJson(question, null);
    }

    public static final void closeRealmQuietly(RealmObject realmResults) {
        Intrinsics.closeRealmObject(realmResults);
    }

    public static MessageRecipientInfoJson toRecipientJson(Target target, List list, int defaultsMask) {
        Intrinsics.checkNotNullParameter(target, "<this>");
        MessageRecipientInfoJson messageRecipientInfoJson = new MessageRecipientInfoJson();
        messageRecipientInfoJson.id = target.getId();
        messageRecipientInfoJson.name = target.getName();
        messageRecipientInfoJson.nameFormatted = target.getNameFormatted();
        messageRecipientInfoJson.recipientType = target.getRecipientType();
        messageRecipientInfoJson.surname = target.getSurname();
        messageRecipientInfoJson.email = target.getEmail();
        messageRecipientInfoJson.avatar = target.getAvatar();
        messageRecipientInfoJson.status = target.getStatus();
        return messageRecipientInfoJson;
    }

    public static boolean equalsNullable(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static PrerequisiteJson toPrerequisiteJson(Prerequisite prerequisite, List list, int defaultsMask) {
        Intrinsics.checkNotNullParameter(prerequisite, "<this>");
        PrerequisiteJson prerequisiteJson = new PrerequisiteJson();
        prerequisiteJson.type = prerequisite.getType();
        prerequisiteJson.targetId = prerequisite.getTargetId();
        prerequisiteJson.targetName = prerequisite.getTargetName();
        return prerequisiteJson;
    }

    /**
     * Returns the text after the last dot of the display name. Example: "photo.jpg" gives "jpg". A
     * name with no dot is returned whole, because lastIndexOf gives -1 and -1 + 1 = 0. With no
     * name, the result is "".
     */
    public static final String getFileExtension(Uri uri, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "resolver");
        String displayName = getDisplayName(uri, contentResolver);
        String extension = null;
        if (displayName != null) {
            try {
                String substring = displayName.substring(StringUtils.lastIndexOf(displayName, ".", 0, false, 6) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                extension = substring;
            } catch (Throwable ignored) {
            }
        }
        return extension == null ? "" : extension;
    }

    /**
     * A missing link becomes "", which new URL rejects, so the result is false.
     */
    public static final boolean isValidUrl(CourseUnit unit) {
        try {
            ContentLink link = unit.getContentLink();
            String url = link == null ? null : link.getUrl();
            if (url == null) {
                url = "";
            }
            new URL(url);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static final BinaryClass findClassifier(ClassFinder classFinder, ClassId classId) {
        Intrinsics.checkNotNullParameter(classFinder, "<this>");
        ClassFinder.Result result = classFinder.findClass(classId);
        return result == null ? null : result.getBinaryClass();
    }

    public static final SimpleType wrapAbbreviatedType(SimpleType type, SimpleType abbreviatedType) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        Intrinsics.checkNotNullParameter(abbreviatedType, "abbreviatedType");
        return CoroutineLauncher.isErrorType(type) ? type : new AbbreviatedType(type, abbreviatedType);
    }

    /**
     * The capacity is precomputed. String.valueOf counts a null second as the four characters of
     * "null".
     */
    public static String joinWithColon(String first, String second) {
        int length = String.valueOf(second).length();
        return android.support.v4.media.b_2.l(new StringBuilder(first.length() + 1 + length), first, ":", second);
    }

    public static final int getArity(Caller caller) {
        Intrinsics.checkNotNullParameter(caller, "$this$arity");
        return caller.getParameterTypes().size();
    }

    public static String joinWithColons(String first, String second, String third) {
        int length = String.valueOf(second).length();
        int length1 = String.valueOf(third).length();
        StringBuilder sb = new StringBuilder(first.length() + 2 + length + length1);
        android.support.v4.media.c_2.e(sb, first, ":", second, ":");
        return sb.append(third).toString();
    }

    // Maps a value from the source span onto the length of the target span.
    public static final int scaleToRange(IntSpan source, int value, IntSpan target) {
        return roundFloatToInt((float) value / (source.getEndValue().intValue() - source.getStartValue().intValue()) * (target.last - target.first));
    }

    /**
     * Returns the first TextView child whose text equals the given text, or null.
     */
    public static TextView findTitleView(Toolbar toolbar, CharSequence charSequence) {
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View childAt = toolbar.getChildAt(index);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                if (TextUtils.equals(textView.getText(), charSequence)) {
                    return textView;
                }
            }
        }
        return null;
    }

    public static final int getMediaTypeCode(CoroutineLauncher coroutineLauncher, String uri) {
        Intrinsics.checkNotNullParameter(coroutineLauncher, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        String lowerCase = uri.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
        String findGroup = TextCodecKt.findGroup(lowerCase, "\\.(?=[^.]*$)([A-Za-z0-9]+)", 1, setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
        if (findGroup != null) {
            switch (findGroup) {
                case "3gp":
                    return 4;
                case "aac":
                    return 3;
                case "aif":
                    return 3;
                case "aiff":
                    return 3;
                case "avi":
                    return 4;
                case "doc":
                case "ppt":
                case "xls":
                    return 6;
                case "docx":
                case "pptx":
                case "xlsx":
                    return 6;
                case "flv":
                    return 4;
                case "gif":
                    return 2;
                case "jpeg":
                    return 2;
                case "jpg":
                    return 2;
                case "mp3":
                    return 3;
                case "mp4":
                    return 4;
                case "mpeg":
                    return 4;
                case "mpg":
                    return 4;
                case "mov":
                    return 4;
                case "ogg":
                    return 4;
                case "ogv":
                    return 4;
                case "pdf":
                    return 5;
                case "png":
                    return 2;
                case "wav":
                    return 3;
                case "webm":
                    return 4;
                case "wma":
                    return 3;
                case "wmv":
                    return 4;
            }
        }
        return 7;
    }

    public static final Object getValue(LazyValue lazyValue, KProperty property) {
        Intrinsics.checkNotNullParameter(lazyValue, "<this>");
        Intrinsics.checkNotNullParameter(property, "p");
        return lazyValue.invoke();
    }

    public static int alignTo4(int size) {
        // Scales to bytes, rounds up through computeBufferSize, then converts back to whole ints
        // with truncation. Example: 5 gives 20/4 = 5, and 6 gives 52/4 = 13.
        return computeBufferSize(size * 4) / 4;
    }

    public static int alignTo8(int size) {
        // Same as alignTo4 with 8-byte elements. Example: 3 gives 24 bytes, which rounds to 52,
        // and 52/8 truncates to 6.
        return computeBufferSize(size * 8) / 8;
    }

    public static int decodeUtf8Char(byte[] bytes, int index, int limit) {
        // Reads the lead byte just before index. index must be at least 1, and at most two
        // trailing bytes may remain; three or more trip the AssertionError.
        int previous = bytes[index - 1];
        int remaining = limit - index;
        if (remaining != 0) {
            if (remaining == 1) {
                return decodeUtf8Pair(previous, bytes[index]);
            }
            if (remaining != 2) {
                throw new AssertionError();
            }
            return decodeUtf8Triple(previous, bytes[index], bytes[index + 1]);
        }
        // With no trailing bytes, a lead byte above -12 (0xF4) can never start a valid sequence.
        // Such a byte yields -1; otherwise the lead byte itself is the state.
        if (previous > -12) {
            return -1;
        }
        return previous;
    }

    /**
     * A null qualifier and a qualifier with a null value both give an empty middle part. Example:
     * "pkg.Foo::" followed by the scope qualifier.
     */
    public static final String buildInstanceKey(KClass clazz, ValueSource qualifier, ValueSource scopeQualifier) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(scopeQualifier, "scopeQualifier");
        String qualifierValue = "";
        if (qualifier != null) {
            String value = qualifier.getValue();
            if (value == null) {
                value = "";
            }
            qualifierValue = value;
        }
        return ClassNames.getFullName(clazz) + ':' + qualifierValue + ':' + scopeQualifier;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Inspects at most the first 64 bytes and 16 code points. A control character other than
     * whitespace means not text. A sequence cut off by the 64-byte copy ends in EOFException and
     * counts as not UTF-8.
     */
    public static final boolean isProbablyUtf8(DataBuffer buffer) {
        Intrinsics.checkNotNullParameter(buffer, "$this$isProbablyUtf8");
        try {
            DataBuffer prefix = new DataBuffer();
            buffer.copyTo(prefix, 0L, v0_2.N(buffer.size, 64L));
            for (int index = 0; index < 16; index++) {
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException ignored) {
            return false;
        }
    }

    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        return findUtf8Error(bytes, index, limit) == 0;
    }

    /**
     * mode is a 1-based ordinal mapped through LazyModeMappings: 1 gives synchronized, 2 gives
     * publication-safe, and 3 gives unsynchronized. A mode of 0 throws NullPointerException.
     */
    public static final Lazy createLazy(int mode, Function0 initializer) {
        a0_2.h(mode, "mode");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        int[] ordinals = LazyModeMappings.ordinals;
        if (mode == 0) {
            throw null;
        }
        int mapped = ordinals[mode - 1];
        if (mapped == 1) {
            return new SynchronizedLazy(initializer, null, 2);
        }
        if (mapped == 2) {
            return new SafeLazy(initializer);
        }
        if (mapped == 3) {
            return new UnsafeLazy(initializer);
        }
        throw new NoBranchMatchedException();
    }

    /**
     * The default lazy is the synchronized kind, so the initializer runs at most once even across
     * threads.
     */
    public static final Lazy createLazyDefault(Function0 initializer) {
        return new SynchronizedLazy(initializer, null, 2);
    }

    /**
     * Returns the length in bytes, or -1 when unknown. The asset descriptor's length is tried
     * first. Only content: URIs then fall back to the provider's _size column.
     */
    public static final long getFileSize(Uri uri, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException ignored) {
        }
        long size = -1;
        long length;
        if (assetFileDescriptor == null) {
            length = -1L;
        } else {
            try {
                length = assetFileDescriptor.getLength();
            } catch (Throwable throwable) {
                androidx.appcompat.widget.o_2.c(assetFileDescriptor, throwable);
                throw throwable;
            }
            // The descriptor is closed on both paths. The failing path closes it with the
            // throwable before rethrowing it.
            androidx.appcompat.widget.o_2.c(assetFileDescriptor, null);
        }
        if (length != -1) {
            return length;
        }
        if (StringChecks.stringEquals(uri.getScheme(), "content", false)) {
            Cursor query = contentResolver.query(uri, new String[]{"_size"}, null, null, null);
            if (query != null) {
                int columnIndex;
                try {
                    columnIndex = query.getColumnIndex("_size");
                    if (columnIndex != -1) {
                        query.moveToFirst();
                    }
                } catch (Throwable throwable) {
                    androidx.appcompat.widget.o_2.c(query, throwable);
                    throw throwable;
                }
                // A _size column that is present but unreadable leaves size at -1. The cursor is
                // still closed before returning.
                if (columnIndex != -1) {
                    try {
                        size = query.getLong(columnIndex);
                    } catch (Throwable ignored) {
                    }
                    androidx.appcompat.widget.o_2.c(query, null);
                    return size;
                }
                androidx.appcompat.widget.o_2.c(query, null);
            }
            return -1L;
        }
        return -1L;
    }

    public static final URL toUrlOrNull(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        try {
            return new URL(string);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static final SmartSet filterValid(Iterable iterable) {
        SmartSet result = new SmartSet();
        for (Object element : iterable) {
            MemberScope scope = (MemberScope) element;
            if (scope != null && scope != MemberScope.Empty.INSTANCE) {
                result.add(element);
            }
        }
        return result;
    }

    // Distance from the third point to the line through the first two.
    public static double distanceToLine(PointF lineStart, PointF lineEnd, PointF point) {
        double[] start = {lineStart.x, lineStart.y};
        double[] end = {lineEnd.x, lineEnd.y};
        double[] target = {point.x, point.y};
        double[] direction = new double[2];
        double[] offset = new double[2];
        direction[0] = end[0] - start[0];
        direction[1] = end[1] - start[1];
        offset[0] = target[0] - start[0];
        offset[1] = target[1] - start[1];
        double cross = direction[0] * offset[1] - direction[1] * offset[0];
        double dx = start[0] - end[0];
        double dy = start[1] - end[1];
        return Math.abs(cross / Math.sqrt(dy * dy + dx * dx));
    }

    /**
     * The candidate forms are tried in order: a definitely-not-null type, then an intersection
     * with nullable members made non-null, then a plain non-null copy.
     */
    public static final UnwrappedType getNullableType(UnwrappedType type, boolean strict) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        UnwrappedType result = DefinitelyNotNullType.makeDefinitelyNotNull(type, strict);
        if (result == null) {
            result = collapseIntersection(type);
            if (result == null) {
                result = type.makeNullableAsSpecified(false);
            }
        }
        return result;
    }

    /**
     * Angle in degrees of the vector from the second point to the first, in -180..180. Example:
     * (0,1) from (0,0) gives 90.
     */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public static UnwrappedType getNullableTypeWithDefaults(UnwrappedType type, boolean strict, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            strict = false;
        }
        return getNullableType(type, strict);
    }

    /**
     * Rotates point about the center in place and returns the same object, so the caller's PointF
     * is changed. Example: (1,0) about the origin by 90 becomes about (0,1).
     */
    public static PointF rotatePoint(float centerX, float centerY, float degrees, PointF point) {
        double radians = degrees * 3.141592653589793 / 180.0;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        float dx = point.x -= centerX;
        float dy = point.y -= centerY;
        double x = dx;
        double y = dy;
        point.x = (float) (x * cos - y * sin) + centerX;
        point.y = (float) (y * cos + x * sin) + centerY;
        return point;
    }

    /**
     * Returns null when the type is not an intersection, or when none of its members was nullable.
     * The caller then falls back to the plain non-null form.
     */
    public static final SimpleType collapseIntersection(KotlinType type) {
        TypeConstructor constructor = type.getConstructor();
        IntersectionTypeConstructor intersection;
        if (constructor instanceof IntersectionTypeConstructor) {
            intersection = (IntersectionTypeConstructor) constructor;
        } else {
            intersection = null;
        }
        if (intersection == null) {
            return null;
        }
        Iterable intersectedTypes = intersection.intersectedTypes;
        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(intersectedTypes, 10));
        boolean changed = false;
        for (KotlinType member : (Iterable<KotlinType>) intersectedTypes) {
            if (TypeUtils.isNullableType(member)) {
                member = getNullableTypeWithDefaults(member.unwrap(), false, 1);
                changed = true;
            }
            arrayList.add(member);
        }
        IntersectionTypeConstructor collapsed;
        if (!changed) {
            collapsed = null;
        } else {
            KotlinType alternative = intersection.alternativeType;
            if (alternative != null && TypeUtils.isNullableType(alternative)) {
                alternative = getNullableTypeWithDefaults(alternative.unwrap(), false, 1);
            }
            arrayList.isEmpty();
            LinkedHashSet set = new LinkedHashSet(arrayList);
            set.hashCode();
            collapsed = new IntersectionTypeConstructor(set);
            collapsed.alternativeType = alternative;
        }
        if (collapsed == null) {
            return null;
        }
        return collapsed.createType();
    }

    public static PointF polarToPoint(float radius, float degrees, PointF center) {
        PointF result = new PointF();
        polarToPointInto(radius, degrees, center, result);
        return result;
    }

    public static final SimpleType getNullableKotlinType(SimpleType type, boolean strict) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        SimpleType result = DefinitelyNotNullType.makeDefinitelyNotNull(type, strict);
        if (result == null) {
            result = collapseIntersection(type);
            if (result == null) {
                result = type.makeSimpleNullableAsSpecified(false);
            }
        }
        return result;
    }

    public static PointF midpoint(PointF first, PointF second) {
        PointF middle = new PointF();
        middle.x = (first.x + second.x) / 2.0f;
        middle.y = (first.y + second.y) / 2.0f;
        return middle;
    }

    /**
     * Writes into out so callers can reuse one PointF. Example: radius 2 at 90 degrees around
     * (1,1) gives about (1,3).
     */
    public static void polarToPointInto(float radius, float degrees, PointF center, PointF out) {
        double distance = radius;
        double radians = degrees * 3.141592653589793 / 180.0;
        out.x = (float) (Math.cos(radians) * distance) + center.x;
        out.y = (float) (Math.sin(radians) * distance) + center.y;
    }

    public static void drawLine(Canvas canvas, PointF start, PointF end, Paint paint) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    public static final List getPackageFragments(PackageFragmentProvider provider, FqName fqName) {
        Intrinsics.checkNotNullParameter(provider, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        ArrayList arrayList = new ArrayList();
        addPackageFragments(provider, fqName, arrayList);
        return arrayList;
    }

    public static void registerListener(StateListener listener) {
        ((Set) ListenerRegistry.getInstance().listeners).add(listener);
    }

    // Returns 0 for well-formed UTF-8, -1 for malformed input, or the state of a truncated trailing sequence.
    public static int findUtf8Error(byte[] bytes, int index, int limit) {
        // Skips the leading ASCII run fast: any byte >= 0 is 0x00..0x7F and is valid on its own.
        for (; index < limit && bytes[index] >= 0; index++) {
        }
        int result = 0;
        if (index < limit) {
            while (index < limit) {
                int next = index + 1;
                byte first = bytes[index];
                if (first < 0) {
                    // Byte values are signed here. -62..-33 is lead byte 0xC2..0xDF. -64 and -63
                    // (0xC0, 0xC1) fall through to -1 because they could only encode overlong
                    // ASCII.
                    if (first < -32) {
                        if (next >= limit) {
                            // When a two-byte lead is the last byte, the lead byte itself is
                            // returned as a nonzero "incomplete" state, so a caller can continue
                            // once more bytes arrive.
                            return first;
                        }
                        if (first >= -62) {
                            index = next + 1;
                            // A continuation byte is 0x80..0xBF, which is -128..-65 as a signed
                            // byte. Anything above -65 is not a continuation.
                            if (bytes[next] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    }
                    if (first < -16) {
                        // Fewer than two bytes follow a three-byte lead, so decodeUtf8Char packs
                        // what is there into a state value, or returns -1 if it is already
                        // malformed.
                        if (next >= limit - 1) {
                            return decodeUtf8Char(bytes, next, limit);
                        }
                        int thirdIndex = next + 1;
                        byte secondByte = bytes[next];
                        // After 0xE0 the second byte must be at least 0xA0 (-96), which rejects
                        // overlong forms. After 0xED it must be below 0xA0, which rejects the
                        // UTF-16 surrogate range D800..DFFF.
                        if (secondByte <= -65 && (first != -32 || secondByte >= -96) && (first != -19 || secondByte < -96)) {
                            index = thirdIndex + 1;
                            if (bytes[thirdIndex] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    }
                    // Four-byte sequences need three more bytes. A shorter tail is packed into a
                    // state by decodeUtf8Char in the same way.
                    if (next >= limit - 2) {
                        return decodeUtf8Char(bytes, next, limit);
                    }
                    int thirdIndex = next + 1;
                    int secondValue = bytes[next];
                    if (secondValue > -65) {
                        return -1;
                    }
                    secondValue += 112;
                    // Adding 112 (0x70) to the second byte and folding in the lead's low bits
                    // leaves nonzero top bits exactly when the code point would be below U+10000
                    // (overlong) or above U+10FFFF. Both cases are rejected.
                    if ((secondValue + (first << 28)) >> 30 != 0) {
                        return -1;
                    }
                    int fourthIndex = thirdIndex + 1;
                    if (bytes[thirdIndex] > -65) {
                        return -1;
                    }
                    next = fourthIndex + 1;
                    if (bytes[fourthIndex] > -65) {
                        return -1;
                    }
                }
                index = next;
            }
            // Zero means every sequence in [index, limit) was complete and well formed.
            return result;
        }
        return result;
    }

    /**
     * A trailing slash on the base path drops one leading slash from path. Example: "/a/" with
     * "/b" gives "/a/b". Construction failure gives null.
     */
    public static final URL resolveUrl(URL url, String path) {
        String file = url.getFile();
        Intrinsics.checkNotNullExpressionValue(file, "file");
        if (StringChecks.endsWith(file, "/", false, 2)) {
            path = StringUtils.removePrefix(path, "/");
        }
        try {
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), Intrinsics.stringPlus(url.getFile(), path));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the provider's _display_name or, if that is null, the URI's last path segment. It
     * returns null only when the query returns no cursor.
     */
    public static final String getDisplayName(Uri uri, ContentResolver contentResolver) {
        String displayName;
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "resolver");
        Cursor query = contentResolver.query(uri, null, null, null, null);
        if (query == null) {
            return null;
        }
        int columnIndex = query.getColumnIndex("_display_name");
        query.moveToFirst();
        String storedName = query.getString(columnIndex);
        query.close();
        if (storedName == null) {
            displayName = uri.getLastPathSegment();
        } else {
            displayName = storedName;
        }
        return displayName;
    }

    /**
     * Searches the first size entries, which must be sorted ascending. A hit returns its index. A
     * miss returns ~insertionPoint, which is always negative. Example: [1,3,5] with key 4 returns
     * ~2 = -3.
     */
    public static int binarySearchInts(int[] values, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows int.
            int middle = (low + high) >>> 1;
            int value = values[middle];
            if (value < key) {
                low = middle + 1;
            } else if (value <= key) {
                return middle;
            } else {
                high = middle - 1;
            }
        }
        return ~low;
    }

    public static final Annotations createAnnotations(LazyJavaContext context, AnnotationOwner annotationsOwner) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(annotationsOwner, "annotationsOwner");
        return new LazyJavaAnnotations(context, annotationsOwner, false);
    }

    /**
     * Same contract as binarySearchInts, for long keys.
     */
    public static int binarySearchLongs(long[] values, int size, long key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            long value = values[middle];
            if (value < key) {
                low = middle + 1;
            } else if (value <= key) {
                return middle;
            } else {
                high = middle - 1;
            }
        }
        return ~low;
    }

    /**
     * Clamps values beyond int range to MIN_VALUE or MAX_VALUE instead of wrapping. NaN throws.
     */
    public static final int roundToIntChecked(double value) {
        if (!Double.isNaN(value)) {
            return !(value > 2.147483647E9d) ? value < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(value) : Integer.MAX_VALUE;
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    // Converts the status counts to percentages that add up to 100, using the largest-remainder method.
    public static final Map countByStatus(Metrics metrics) {
        // Turns the four status counts into whole percentages that add up to exactly 100. Missing
        // or negative counts count as 0. Each share is floored first, and the points lost to
        // flooring are then handed back one at a time. Example: counts 1,1,1,0 give a total of 3,
        // so each share is 33.33 and is floored to 33, which sums to 99. One state then gets +1 to
        // reach 100.
        Option[] pairs = new Option[4];
        ProgressState completedState = ProgressState.COMPLETED;
        Integer completed = metrics.getCompleted();
        int completedValue;
        if (completed == null) {
            completedValue = 0;
        } else {
            completedValue = completed;
        }
        Integer completedCount = completedValue <= 0 ? 0 : completedValue;
        pairs[0] = new Option(completedState, completedCount);
        ProgressState notStartedState = ProgressState.NOT_STARTED;
        Integer notStarted = metrics.getNotStarted();
        int notStartedValue;
        if (notStarted == null) {
            notStartedValue = 0;
        } else {
            notStartedValue = notStarted;
        }
        Integer notStartedCount = notStartedValue <= 0 ? 0 : notStartedValue;
        pairs[1] = new Option(notStartedState, notStartedCount);
        ProgressState inProgressState = ProgressState.IN_PROGRESS;
        Integer inProgress = metrics.getInProgress();
        int inProgressValue;
        if (inProgress == null) {
            inProgressValue = 0;
        } else {
            inProgressValue = inProgress;
        }
        Integer inProgressCount = inProgressValue <= 0 ? 0 : inProgressValue;
        pairs[2] = new Option(inProgressState, inProgressCount);
        ProgressState failedState = ProgressState.FAILED;
        Integer failed = metrics.getFailed();
        int failedValue;
        if (failed == null) {
            failedValue = 0;
        } else {
            failedValue = failed;
        }
        Integer failedCount = failedValue <= 0 ? 0 : failedValue;
        pairs[3] = new Option(failedState, failedCount);
        Map counts = MapUtils.mapOf(pairs);
        Iterator iterator = counts.values().iterator();
        Object sum;
        if (!iterator.hasNext()) {
            sum = null;
        } else {
            sum = iterator.next();
            while (iterator.hasNext()) {
                int value = ((Number) iterator.next()).intValue();
                sum = ((Number) sum).intValue() + value;
            }
        }
        Integer totalValue = (Integer) sum;
        int total;
        if (totalValue == null) {
            total = 0;
        } else {
            total = totalValue;
        }
        // When every count is 0 or below, there is nothing to divide by. The raw counts (all zero)
        // are returned unchanged rather than percentages.
        if (total <= 0) {
            return counts;
        }
        Map percentages = MapUtils.toMutableMap(counts);
        Map remainders = new LinkedHashMap();
        LinkedHashMap percentageMap = (LinkedHashMap) percentages;
        for (Map.Entry entry : (Set<Map.Entry>) percentageMap.entrySet()) {
            ProgressState key = (ProgressState) entry.getKey();
            // Multiplying by 100 in int arithmetic can overflow for counts above about 21 million.
            double exact = (double) (((Number) entry.getValue()).intValue() * 100) / total;
            double floor = Math.floor(exact);
            percentages.put(key, (int) floor);
            remainders.put(key, exact - floor);
        }
        // The TreeMap is keyed by state, so the +1 points go out in the order the comparator puts
        // the states in. The size of each remainder does not decide the order; the remainders only
        // come along as map values.
        TreeMap sorted = new TreeMap(new ProgressStateComparator());
        sorted.putAll(remainders);
        // The floored sum is recomputed before every increment, and the loop stops as soon as it
        // reaches 100. Because each floor loses less than 1, at most three states receive a point.
        for (Map.Entry entry : (Set<Map.Entry>) sorted.entrySet()) {
            ProgressState key = (ProgressState) entry.getKey();
            Iterator valueIterator = percentageMap.values().iterator();
            Object roundedSum;
            if (!valueIterator.hasNext()) {
                roundedSum = null;
            } else {
                roundedSum = valueIterator.next();
                while (valueIterator.hasNext()) {
                    int value = ((Number) valueIterator.next()).intValue();
                    roundedSum = ((Number) roundedSum).intValue() + value;
                }
            }
            Integer roundedTotal = (Integer) roundedSum;
            if ((roundedTotal == null ? 0 : roundedTotal.intValue()) == 100) {
                break;
            }
            Integer current = (Integer) percentageMap.get(key);
            percentages.put(key, current == null ? 1 : current.intValue() + 1);
        }
        return percentages;
    }

    /**
     * Math.round rounds halves up, for example -2.5 to -2. Infinity saturates to the int bounds,
     * and NaN throws.
     */
    public static final int roundFloatToInt(float value) {
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    public static final long roundToLong(float value) {
        double widened = (double) value;
        if (!Double.isNaN(widened)) {
            return Math.round(widened);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static final Set singletonSet(Object element) {
        Set singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "java.util.Collections.singleton(element)");
        return singleton;
    }

    public static int checkNonNegative(int value) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    /**
     * No arguments gives the shared empty set rather than a new one.
     */
    public static final Set setOf(Object... elements) {
        return elements.length > 0 ? ArrayUtils.toSet(elements) : EmptySet.INSTANCE;
    }

    public static int checkNonNegativeWithMessage(int value, String message) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns (canRetry, remainingAttempts). Only test units can retry. allowRetry == true always
     * permits it. Otherwise retryDisabled == true forbids it, and anything else permits it.
     */
    public static final Option computeScore(CourseUnit unit) {
        ContentType contentType = unit.getContentType();
        ContentType test = ContentType.test;
        boolean canRetry;
        if (contentType == test) {
            UnitSettings settings = unit.getSettings();
            if (settings == null ? true : !Intrinsics.areEqual(settings.getAllowRetry(), Boolean.TRUE)) {
                UnitSettings settings2 = unit.getSettings();
                if (settings2 == null ? false : Intrinsics.areEqual(settings2.getRetryDisabled(), Boolean.TRUE)) {
                    canRetry = false;
                } else {
                    canRetry = true;
                }
            } else {
                canRetry = true;
            }
        } else {
            canRetry = false;
        }
        UnitSettings settings3 = unit.getSettings();
        Integer maxAttempts;
        int maxValue;
        if (settings3 != null && (maxAttempts = settings3.getMaxAttempts()) != null) {
            maxValue = maxAttempts;
        } else {
            maxValue = 0;
        }
        Integer attemptCount = unit.getAttemptCount();
        // A missing maxAttempts or attemptCount counts as 0, and a negative remainder is clamped
        // to 0. Example: max 3 with 5 attempts gives 0.
        int remaining = maxValue - (attemptCount == null ? 0 : attemptCount.intValue());
        int remainingAttempts = remaining > -1 ? remaining : 0;
        return new Option(canRetry, remainingAttempts);
    }

    @Override
    public Object getPredefinedType(ClassDescriptor classDescriptor) {
        return null;
    }

    @Override
    public Object create() {
        return new SuppliedValue();
    }

    @Override
    public String getPredefinedInternalName(ClassDescriptor classDescriptor) {
        return null;
    }

    /**
     * In the same process the local interface is returned directly. Across processes a proxy wraps
     * the binder. A null binder gives null.
     */
    @Override
    public Object asInterface(IBinder binder) {
        int stubCode = ReviewServiceStub.code;
        AnimatedDrawables service;
        if (binder == null) {
            service = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
            if (localInterface instanceof AnimatedDrawables) {
                service = (AnimatedDrawables) localInterface;
            } else {
                service = new ReviewServiceProxy(binder);
            }
        }
        return service;
    }

    @Override
    public KotlinType commonSupertype(Collection types) {
        Intrinsics.checkNotNullParameter(types, "types");
        // Always throws. Reaching this means an intersection type was met where none is expected.
        throw new AssertionError(Intrinsics.stringPlus("There should be no intersection type in existing descriptors, but found: ", ListUtils.joinToString(types, null, null, null, 0, null, null, 63)));
    }

    @Override
    public boolean releaseCoroutines() {
        return true;
    }

    @Override
    public KotlinType preprocessType(KotlinType type) {
        return null;
    }

    @Override
    public void processErrorType(KotlinType type, ClassDescriptor classDescriptor) {
    }

    @Override
    public String getPredefinedFullInternalName(ClassDescriptor classDescriptor) {
        return null;
    }

    /**
     * The swipe fade starts at 10% and ends at 60% of the view width. The clamp keeps both within
     * 0..1.
     */
    public MiscUtils(SwipeDismissBehavior swipeDismissBehavior) {
        swipeDismissBehavior.alphaStartSwipeDistance = SwipeDismissBehavior.clamp(0.0f, 0.1f, 1.0f);
        swipeDismissBehavior.alphaEndSwipeDistance = SwipeDismissBehavior.clamp(0.0f, 0.6f, 1.0f);
        swipeDismissBehavior.swipeDirection = 0;
    }

    // Floors by shifting into the positive range before truncating.
    public static int roundToIntFast(float value) {
        // Adding 16384 makes values above -16384 positive, so the int cast's truncation acts as
        // floor. Example: -1.5 becomes 16382.5, then 16382, then -2. Values at or below -16384 do
        // not floor correctly.
        return (int) (value + 16384.0) - 16384;
    }

    /**
     * XOR-folds the high and low 32 bits, the same value Long.hashCode returns.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    /**
     * Returns the smallest value of the form 2^n - 12, with n from 4 to 31, that is at least size.
     * Sizes beyond that are returned as is. Example: size 20 gives 20 (32-12), and size 21 gives
     * 52 (64-12).
     */
    public static int computeBufferSize(int size) {
        for (int shift = 4; shift < 32; shift++) {
            int candidate = (1 << shift) - 12;
            if (size <= candidate) {
                return candidate;
            }
        }
        return size;
    }

    public static int decodeUtf8Pair(int first, int second) {
        // Packs a lead byte and one continuation byte into one int: lead in the low byte,
        // continuation shifted by 8. Any invalid byte gives -1.
        if (first > -12 || second > -65) {
            return -1;
        }
        return first ^ (second << 8);
    }

    public static int decodeUtf8Triple(int first, int second, int third) {
        if (first > -12 || second > -65 || third > -65) {
            return -1;
        }
        // Same packing as decodeUtf8Pair with a third byte shifted by 16. Example: lead -16 with
        // two continuations gives a nonzero state that is never 0 or -1.
        return first ^ ((second << 8) ^ (third << 16));
    }

    public static float minFloat(float first, float second) {
        return first > second ? second : first;
    }

    public static float maxFloat(float first, float second) {
        return first < second ? second : first;
    }

    // Rounds up by shifting into the positive range before truncating.
    public static int roundToIntBiased(float value) {
        // The added constant is just under 16385, so truncation rounds up except for exact
        // integers. Example: 1.2 gives 2, and 1.0 gives 1. This is valid for the same range as
        // roundToIntFast.
        return (int) (value + 16384.999999999996) - 16384;
    }
}
