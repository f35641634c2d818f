/*
 * Gathers static helpers for the app. Converters turn API and domain objects into Realm-backed
 * records or JSON request objects. Other helpers read bounded numeric system properties, look up
 * file names and sizes through a ContentResolver, check UTF-8, do 16-byte block arithmetic, point
 * geometry, rounding and binary search, and handle a few Kotlin type-system details. The larger
 * converters take an exclusion list of field keys: a key found in it leaves the matching field
 * untouched, a null list copies everything, and nested objects are built by the smaller converters
 * further down. The Realm deletion helpers need a write transaction unless they open one
 * themselves. An instance also answers binder, type-mapping and factory callbacks, most of which
 * return null or a fixed value.
 */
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
import androidx.core.app.AppOpsManagerCompat;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

import app.model2.CourseItem;

import attachment.CourseRealm;

import okio.Buffer;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.reflect.jvm.internal.calls.Caller;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion;
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfiguration;

import org.koin.ext.KClassExtKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicAudienceOptionsJson;
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson;
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientInfoJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.PrerequisiteJson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.UnsafeLazyImpl;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized;

import course.model.Bounds;
import course.model.ContentItem;
import course.model.Reply;
import course.model.Topic;
import course.model.TopicFlags;

import app.realm.model.DiscussionPost;
import app.realm.model.DiscussionReply;
import app.realm.model.MessageRecipients;

import kotlin.jvm.functions.Function0;

import app.summary.model.PagedResponse;
import app.summary.model.ItemInfo;

import app.gamification.Gamification;
import app.gamification.GamificationBadgeDb;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner;

import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt;

import listeners.StateListener;

import mapping.SuppliedValue;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import app.progress.Metrics;
import app.progress.ProgressState;
import app.progress.ProgressStateComparator;

import app.entity.ScoreRange;

import values.ValueSource;

import kotlin.ranges.IntRange;

import app.audience.Target;
import app.audience.TargetIds;

import database.MessageRecipientInfoDb;
import database.MessageRecipientsDb;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

import app.util2.TextCodecKt;

import registry.ListenerRegistry;

import com.google.android.play.core.review.internal.zze;
import com.google.android.play.core.review.internal.zzf;
import review.BinderConverter;
import review.InstanceFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import app.domain.message.Choice;

import storage.realm.MessageSenderDb;

import kotlin.reflect.jvm.internal.impl.utils.SmartSet;

import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;

import kotlinx.coroutines.internal.SystemPropsKt;

import app.text.MatchMode;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlin.reflect.jvm.internal.impl.types.AbbreviatedType;
import kotlin.reflect.jvm.internal.impl.types.DefinitelyNotNullType;
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

import app.model3.Answer;
import app.model3.Child;
import app.model3.Config;
import app.model3.Named;
import app.model3.ContentType;
import app.model3.Course;
import app.model3.FileRef;
import app.model3.ItemAction;
import app.model3.Limit;
import app.model3.Module;
import app.model3.Range;
import app.model3.Settings22;

import app.data.realm.Interaction;
import app.data.realm.Objective;
import app.data.realm.ParentRef;
import app.data.realm.Group2;
import app.data.realm.Setting;
import app.data.realm.Tally;

import content2.Item;
import content2.Permissions;

import app.realm.model2.CourseFlags;
import app.realm.model2.CourseRecord;

public class MiscUtils implements BinderConverter, TypeMappingConfiguration<Object>, InstanceFactory {

    /**
     * Shared instance for places where one object must serve as converter, type-mapping
     * configuration or factory. SHARED_INSTANCE below is a second, separate object built the same
     * way, so an identity check between the two fails.
     */
    public static final MiscUtils INSTANCE = new MiscUtils();
    /**
     * A ModuleCapability labelled with the given text, created once when the class loads and
     * shared by every user of this field.
     */
    public static final ModuleCapability logger = new ModuleCapability("ResolutionAnchorProvider");
    /**
     * Zero-length arrays have no elements to change, so one copy of each can be handed out
     * wherever an empty array is needed instead of allocating a new one.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final MiscUtils SHARED_INSTANCE = new MiscUtils();

    public MiscUtils() {
    }

    /**
     * Returns obj unchanged so the check can wrap an expression inline. The message goes through
     * String.valueOf, so a null message still produces an exception whose text is "null".
     */
    public static Object requireNonNull(Object obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    /**
     * True only for a video unit whose input type is time and whose settings format equals "on"
     * exactly. The settings are read inside the condition, so missing settings stop the check and
     * give false. areEqual also gives false for a null format, and the comparison is
     * case-sensitive.
     */
    public static final boolean isVideoTimeOn(Course unit) {
        Settings22 settings;
        return unit.getType() == ContentType.video && unit.getInputType() == ItemAction.time && (settings = unit.getSettings()) != null && Intrinsics.areEqual(settings.getFormat(), "on");
    }

    /**
     * Returns 0 when the permission and its app op both allow the call, and -1 when the permission
     * itself is refused or no package can be found for this uid. It returns -2 when the app op
     * check answers anything other than MODE_ALLOWED, which is 0.
     */
    public static int checkPermissionOp(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The plain permission check runs first, so the app op is only consulted for a permission
        // the process actually holds.
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        // A permission with no matching app op has nothing further to check, so the grant from the
        // permission check stands.
        String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
        if (permissionToOp == null) {
            return 0;
        }
        // When the context reports no package name, the first package registered for the process
        // uid is used. An empty or missing package list counts as a refusal.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        // A package that matches the context's own package notes the op directly; any other
        // package goes through the proxy variant. Both NoThrow calls report a refusal as a mode
        // value instead of throwing.
        boolean isSelf = android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName);
        return (isSelf ? AppOpsManagerCompat.noteOpNoThrow(context, permissionToOp, myUid, packageName) : AppOpsManagerCompat.noteProxyOpNoThrow(context, permissionToOp, packageName)) == 0 ? 0 : -2;
    }

    /**
     * Reads a long system property and enforces a closed range. An absent or unreadable property
     * returns defaultValue without checking it against the range. A value that does not parse,
     * such as "12k", throws IllegalStateException, and so does one outside minValue..maxValue:
     * with range 1..100, the text "0" fails with "should be in range 1..100, but is '0'".
     */
    public static final long getSystemPropertyLong(String propertyName, long defaultValue, long minValue, long maxValue) {
        long longValue;
        String systemProperty = getSystemProperty(propertyName);
        if (systemProperty != null) {
            Long parsed = StringsKt.toLongOrNull(systemProperty);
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

    /**
     * Returns null both when the property is unset and when the security manager forbids reading
     * it, so callers fall back to their default in either case.
     */
    public static final String getSystemProperty(String propertyName) {
        int defaultsValue = SystemPropsKt.getAVAILABLE_PROCESSORS();
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException ignored) {
        }
        return value;
    }

    // Pads a partial block with a single 0x80 byte followed by zeros.
    public static byte[] padBlock(byte[] block) {
        // Input of 16 bytes or more is rejected, which also keeps the marker index below inside
        // the copy.
        if (block.length >= 16) {
            throw new IllegalArgumentException("x must be smaller than a block.");
        }
        // Arrays.copyOf fills the bytes after the input with zeros. A 3-byte input is copied to
        // bytes 0..2, index 3 becomes 0x80 and indexes 4..15 stay zero; an empty input gives 0x80
        // followed by fifteen zeros.
        byte[] padded = Arrays.copyOf(block, 16);
        padded[block.length] = -128;
        return padded;
    }

    /**
     * Int form of getSystemPropertyLong with defaultable bounds. Bit 4 of defaultsMask replaces
     * minValue with 1 and bit 8 replaces maxValue with Integer.MAX_VALUE, so mask 12 accepts
     * 1..2147483647; marker is not read. Both bounds fit in an int and the range check runs before
     * the narrowing cast, so the cast cannot wrap.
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

    /**
     * Fills collection with the fragments for fqName. An optimized provider writes into the
     * collection itself; any other provider returns its own collection, whose contents are
     * appended.
     */
    public static final void addPackageFragments(PackageFragmentProvider provider, FqName fqName, Collection collection) {
        Intrinsics.checkNotNullParameter(provider, "<this>");
        if (provider instanceof PackageFragmentProviderOptimized) {
            ((PackageFragmentProviderOptimized) provider).collectPackageFragments(fqName, collection);
        } else {
            collection.addAll(provider.getPackageFragments(fqName));
        }
    }

    /**
     * Long counterpart of getSystemPropertyInt: bit 4 of defaultsMask sets minValue to 1, bit 8
     * sets maxValue to Long.MAX_VALUE, and marker is not read.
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
     * Adds the elements of collection2 to collection, keeping first-seen order and dropping
     * duplicates. The first argument may come back mutated or be returned as it is, so callers
     * must not assume it stays unchanged.
     */
    public static final Collection unionSets(Collection collection, Collection collection2) {
        Intrinsics.checkNotNullParameter(collection2, "collection");
        // An empty second collection returns the first one untouched, even when the first is null.
        if (collection2.isEmpty()) {
            return collection;
        }
        // With no first collection, the second is returned itself rather than a copy of it.
        if (collection == null) {
            return collection2;
        }
        // A LinkedHashSet is extended in place; any other collection is first copied into a new
        // LinkedHashSet. For [a, b] plus [b, c] the result is [a, b, c].
        if (collection instanceof LinkedHashSet) {
            ((LinkedHashSet) collection).addAll(collection2);
            return collection;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(collection);
        linkedHashSet.addAll(collection2);
        return linkedHashSet;
    }

    /**
     * Builds a DiscussionPost from a Topic. Each step checks one key in the exclusion list and
     * copies one field when the key is absent; a null list copies every field. A key and the field
     * it guards do not share names (the key "viewed" guards setPinned, for instance), so match
     * them by position, not by name. An excluded field keeps whatever a new DiscussionPost holds.
     */
    public static final DiscussionPost toPostJson(Topic topic, List list) {
        Intrinsics.checkNotNullParameter(topic, "<this>");
        DiscussionPost discussionPost = new DiscussionPost();
        if (!(list != null && list.contains("id"))) {
            discussionPost.setId(topic.getId());
        }
        if (!(list != null && list.contains("title"))) {
            discussionPost.setTitle(topic.getTitle());
        }
        if (!(list != null && list.contains("body_simplified"))) {
            discussionPost.setSummary(topic.getSummary());
        }
        if (!(list != null && list.contains("body"))) {
            discussionPost.setBody(topic.getBody());
        }
        if (!(list != null && list.contains("viewed"))) {
            discussionPost.setPinned(topic.getActive());
        }
        if (!(list != null && list.contains("timestamp"))) {
            discussionPost.setTimestamp(topic.getTimestamp());
        }
        if (!(list != null && list.contains("timestamp_formatted"))) {
            discussionPost.setAuthor(topic.getPath());
        }
        if (!(list != null && list.contains("last_reply_timestamp"))) {
            discussionPost.setPosition(topic.getPosition());
        }
        if (!(list != null && list.contains("last_reply_timestamp_formatted"))) {
            discussionPost.setAvatarUrl(topic.getSlug());
        }
        if (!(list != null && list.contains("last_reply_from_formatted"))) {
            discussionPost.setSignature(topic.getKey());
        }
        if (!(list != null && list.contains("sender"))) {
            Choice choice = topic.getParent();
            MessageSenderDb messageSenderDb = null;
            if (choice != null) {
                // A null sender, recipients or attachment stays null rather than becoming an
                // empty object.
                messageSenderDb = toSenderDb(choice);
            }
            if (!(messageSenderDb instanceof MessageSenderDb)) {
                messageSenderDb = null;
            }
            discussionPost.setOwner(messageSenderDb);
        }
        // toRecipientsDb copies the id collections into new RealmLists, so the post does not hold
        // the topic's own list objects.
        if (!(list != null && list.contains("recipients"))) {
            TargetIds targetIds = topic.getMediaInfo();
            MessageRecipientsDb messageRecipientsDb = null;
            if (targetIds != null) {
                messageRecipientsDb = toRecipientsDb(targetIds);
            }
            if (!(messageRecipientsDb instanceof MessageRecipientsDb)) {
                messageRecipientsDb = null;
            }
            discussionPost.setAuthorInfo(messageRecipientsDb);
        }
        if (!(list != null && list.contains("attachment"))) {
            CourseItem courseItem = topic.getMetadata();
            CourseRealm courseRealm = null;
            if (courseItem != null) {
                courseRealm = toAttachmentDb(courseItem);
            }
            if (!(courseRealm instanceof CourseRealm)) {
                courseRealm = null;
            }
            discussionPost.setAttachment(courseRealm);
        }
        // Audience options are rebuilt from the topic links. Primary links become recipients and
        // secondary links become cc recipients, each Target mapped through toRecipientInfoDb in
        // order. A null links object leaves the field null, while a null list inside it just
        // leaves that side empty.
        if (!(list != null && list.contains("audience_options"))) {
            TopicFlags topicFlags = topic.getLinks();
            MessageRecipients messageRecipients = null;
            if (topicFlags != null) {
                messageRecipients = new MessageRecipients();
                Iterable primaryTargets = topicFlags.getPrimaryLinks();
                Iterable primaryInfos = null;
                if (primaryTargets != null) {
                    ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(primaryTargets, 10));
                    for (Target target : (Iterable<Target>) primaryTargets) {
                        mapped.add(toRecipientInfoDb(target));
                    }
                    primaryInfos = CollectionsKt.toList(mapped);
                }
                // Clearing first means the recipient list ends up holding only the mapped targets,
                // in link order; the cc list below is handled the same way.
                messageRecipients.getRecipients().clear();
                if (primaryInfos != null) {
                    ArrayList converted = new ArrayList(CollectionsKt.collectionSizeOrDefault(primaryInfos, 10));
                    for (Object info : primaryInfos) {
                        converted.add((MessageRecipientInfoDb) info);
                    }
                    messageRecipients.getRecipients().addAll(converted);
                }
                Iterable secondaryTargets = topicFlags.getSecondaryLinks();
                Iterable secondaryInfos = null;
                if (secondaryTargets != null) {
                    ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(secondaryTargets, 10));
                    for (Target target : (Iterable<Target>) secondaryTargets) {
                        mapped.add(toRecipientInfoDb(target));
                    }
                    secondaryInfos = CollectionsKt.toList(mapped);
                }
                messageRecipients.getCcRecipients().clear();
                if (secondaryInfos != null) {
                    ArrayList converted = new ArrayList(CollectionsKt.collectionSizeOrDefault(secondaryInfos, 10));
                    for (Object info : secondaryInfos) {
                        converted.add((MessageRecipientInfoDb) info);
                    }
                    messageRecipients.getCcRecipients().addAll(converted);
                }
            }
            if (!(messageRecipients instanceof MessageRecipients)) {
                messageRecipients = null;
            }
            discussionPost.setAudienceOptions(messageRecipients);
        }
        if (!(list != null && list.contains("visibility_options"))) {
            // The visibility is stored as text through String.valueOf.
            discussionPost.setStatusTag(String.valueOf(topic.getVisibility()));
        }
        if (!(list != null && list.contains("total_replies"))) {
            discussionPost.setReadCount(topic.getDuration());
        }
        // A null reply list stays null rather than becoming empty. Otherwise every Reply is mapped
        // with toReplyDb and the order is kept.
        if (!(list != null && list.contains("replies"))) {
            Iterable replyItems = topic.getChildren();
            List replies = null;
            if (replyItems != null) {
                ArrayList collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(replyItems, 10));
                for (Reply reply : (Iterable<Reply>) replyItems) {
                    collection.add(toReplyDb(reply));
                }
                replies = CollectionsKt.toList(collection);
            }
            discussionPost.setChildren(replies);
        }
        if (!(list != null && list.contains("bodyPlainText"))) {
            discussionPost.setEditTime(topic.getCode());
        }
        if (!(list != null && list.contains("can_be_modified_before_timestamp"))) {
            discussionPost.setReplyCount(topic.getParentId());
        }
        return discussionPost;
    }

    /**
     * Copies the five sender fields one to one. Callers check for a null Choice first, since this
     * method reads from it directly.
     */
    public static final MessageSenderDb toSenderDb(Choice choice) {
        MessageSenderDb messageSenderDb = new MessageSenderDb();
        messageSenderDb.setId(choice.getId());
        messageSenderDb.setLabel(choice.getName());
        messageSenderDb.setLastName(choice.getLastName());
        messageSenderDb.setNameFormatted(choice.getNameFormatted());
        messageSenderDb.setAvatar(choice.getAvatar());
        return messageSenderDb;
    }

    /**
     * Copies the six id collections of targetIds into new RealmLists built from their arrays, so
     * later changes to the source collections do not reach the record. Every collection must be
     * non-null, because toArray is called on each one directly. The id groups land in setters with
     * different names (group ids go to setThumbnails), so keep the pairing as written.
     */
    public static final MessageRecipientsDb toRecipientsDb(TargetIds targetIds) {
        MessageRecipientsDb messageRecipientsDb = new MessageRecipientsDb();
        messageRecipientsDb.setThumbnails(new RealmList(targetIds.getGroupIds().toArray()));
        messageRecipientsDb.setLanguages(new RealmList(targetIds.getBranchIds().toArray()));
        messageRecipientsDb.setChapters(new RealmList(targetIds.getCourseIds().toArray()));
        messageRecipientsDb.setTags(new RealmList(targetIds.getUserIds().toArray()));
        messageRecipientsDb.setQualities(new RealmList(targetIds.getAllUserIds().toArray()));
        messageRecipientsDb.setSubtitles(new RealmList(targetIds.getAdminIds().toArray()));
        return messageRecipientsDb;
    }

    /**
     * Only the id, title and subtitle are carried over, and the subtitle becomes the description.
     */
    public static final CourseRealm toAttachmentDb(CourseItem courseItem) {
        CourseRealm courseRealm = new CourseRealm();
        courseRealm.setId(courseItem.getId());
        courseRealm.setTitle(courseItem.getTitle());
        courseRealm.setDescription(courseItem.getSubtitle());
        return courseRealm;
    }

    /**
     * Copies eight Target fields with no null checks, so a null in the source stays null in the
     * record. Fields are paired by position, not by name: for example, the email goes to
     * setDescription.
     */
    public static final MessageRecipientInfoDb toRecipientInfoDb(Target target) {
        MessageRecipientInfoDb messageRecipientInfoDb = new MessageRecipientInfoDb();
        messageRecipientInfoDb.setIdentifier(target.getId());
        messageRecipientInfoDb.setTitle(target.getName());
        messageRecipientInfoDb.setDescription(target.getEmail());
        messageRecipientInfoDb.setThumbnail(target.getSummary());
        messageRecipientInfoDb.setDuration(target.getCode());
        messageRecipientInfoDb.setAuthor(target.getDisplayName());
        messageRecipientInfoDb.setLink(target.getSubtitle());
        messageRecipientInfoDb.setAudience(target.getAudience());
        return messageRecipientInfoDb;
    }

    /**
     * A reply without a sender or attachment keeps null there.
     */
    public static final DiscussionReply toReplyDb(Reply reply) {
        DiscussionReply discussionReply = new DiscussionReply();
        discussionReply.setId(reply.getId());
        discussionReply.setAuthor(reply.getPath());
        discussionReply.setTimestamp(reply.getTimestamp());
        discussionReply.setTitle(reply.getSummary());
        discussionReply.setText(reply.getBody());
        Choice sender = reply.getParent();
        discussionReply.setOwner(sender == null ? null : toSenderDb(sender));
        CourseItem attachment = reply.getMetadata();
        discussionReply.setAttachment(attachment == null ? null : toAttachmentDb(attachment));
        discussionReply.setSequence(reply.getParentId());
        discussionReply.setRating(reply.getSortOrder());
        discussionReply.setRead(reply.isEnabled());
        discussionReply.setLikes(reply.getGroupId());
        return discussionReply;
    }

    /**
     * A child without its own question keeps a null parent.
     */
    public static final ParentRef toChildJson(Child child, List list) {
        ParentRef parentRef = new ParentRef();
        parentRef.setRecordId(child.getId());
        app.model3.Question answers = child.getAnswers();
        // The exclusion list travels into toQuizJson, so the same keys filter the nested question.
        parentRef.setParent(answers == null ? null : toQuizJson(answers, list));
        return parentRef;
    }

    /**
     * Builds the Play in-app review manager. The application context is preferred because it lives
     * as long as the process; the given context is used only when getApplicationContext returns
     * null.
     */
    public static ReviewManager createCacheManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        return ReviewManagerFactory.create(applicationContext != null ? applicationContext : context);
    }

    /**
     * Builds the Realm question from the model question, honouring four exclusion keys: "answers",
     * "childAnswers", "isDragAndDropOrOrder" and "order". A null list copies all four parts.
     */
    public static final app.data.realm.Question toQuizJson(app.model3.Question question, List list) {
        Intrinsics.checkNotNullParameter(question, "<this>");
        app.data.realm.Question question2 = new app.data.realm.Question();
        if (!(list != null && list.contains("answers"))) {
            Iterable answers = question.getAnswers();
            // The answers list is iterated without a null check, so a question must carry a list,
            // even an empty one, whenever answers are not excluded.
            Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(answers, 10));
            for (Answer answer : (Iterable<Answer>) answers) {
                Intrinsics.checkNotNullParameter(answer, "<this>");
                Setting setting = new Setting();
                String key = answer.getKey();
                // Each answer needs a non-null key and value. The not-null checks throw on the
                // first one missing, leaving the whole conversion unfinished.
                Intrinsics.checkNotNullParameter(key, "<set-?>");
                setting.setKey(key);
                String value = answer.getValue();
                Intrinsics.checkNotNullParameter(value, "<set-?>");
                setting.setValue(value);
                setting.setCorrect(answer.isCorrect());
                setting.setPosition(answer.getScore());
                setting.setMatch(answer.getText());
                collection.add(setting);
            }
            question2.setItems(CollectionsKt.toList(collection));
        }
        if (!(list != null && list.contains("childAnswers"))) {
            Iterable childAnswers = question.getChildren();
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(childAnswers, 10));
            for (Child child : (Iterable<Child>) childAnswers) {
                // Child questions are converted with a null exclusion list, so nested questions
                // are copied in full whatever keys the outer call excludes.
                arrayList.add(toChildJson(child, null));
            }
            List childList = CollectionsKt.toList(arrayList);
            question2.getChildAnswers().clear();
            List parentRefs = question2.getChildAnswers();
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(childList, 10));
            for (Object child : childList) {
                arrayList2.add((ParentRef) child);
            }
            parentRefs.addAll(arrayList2);
        }
        if (!(list != null && list.contains("isDragAndDropOrOrder"))) {
            question2.setDragAndDropOrOrder(question.isLocked());
        }
        if (!(list != null && list.contains("order"))) {
            question2.setOrder(question.getOrder());
        }
        return question2;
    }

    /**
     * Builds the JSON body for a new discussion topic from a ContentItem, copying title,
     * description, visibility and position.
     */
    public static final DiscussionTopicToPostJson toDiscussionTopicJson(ContentItem.Companion companion, ContentItem newTopic) {
        DiscussionTopicToPostJson discussionTopicToPostJson = new DiscussionTopicToPostJson();
        discussionTopicToPostJson.setTitle(newTopic.getTitle());
        discussionTopicToPostJson.setDescription(newTopic.getDescription());
        discussionTopicToPostJson.setVisibilityOptions(newTopic.getVisibility());
        Bounds audience = newTopic.getBounds();
        // Audience options are set only when the topic has bounds: the lower bound becomes the
        // course id and the upper bound the group id. Without bounds the field keeps whatever a
        // new DiscussionTopicToPostJson holds.
        if (audience != null) {
            DiscussionTopicAudienceOptionsJson discussionTopicAudienceOptionsJson = new DiscussionTopicAudienceOptionsJson();
            discussionTopicAudienceOptionsJson.setCourseId(audience.getLower());
            discussionTopicAudienceOptionsJson.setGroupId(audience.getUpper());
            discussionTopicToPostJson.set_audience_options(discussionTopicToPostJson.get_audience_options());
            discussionTopicToPostJson.set_audience_options(discussionTopicAudienceOptionsJson);
        }
        discussionTopicToPostJson.setAttachmentId(newTopic.getPosition());
        return discussionTopicToPostJson;
    }

    /**
     * Builds a Group2 record from a Config, with one exclusion key per field; a null list copies
     * all of them. When objectives or interactions are not excluded, the record always gets a
     * fresh RealmList for them, which stays empty if the Config has no branches or files.
     */
    public static final Group2 toLessonStatusJson(Config config, List list) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        Group2 scormData = new Group2();
        if (!(list != null && list.contains("suspend_data"))) {
            scormData.setTitle(config.getTitle());
        }
        if (!(list != null && list.contains("lesson_location"))) {
            scormData.setNote(config.getUrl());
        }
        if (!(list != null && list.contains("lesson_status"))) {
            scormData.setTag(config.getDescription());
        }
        if (!(list != null && list.contains("session_time"))) {
            scormData.setCode(config.getKey());
        }
        if (!(list != null && list.contains("total_time"))) {
            scormData.setDuration(config.getLimit());
        }
        if (!(list != null && list.contains("objectives"))) {
            Iterable modules = config.getBranches();
            Iterable objectives = null;
            if (modules != null) {
                Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(modules, 10));
                for (Module module : (Iterable<Module>) modules) {
                    Intrinsics.checkNotNullParameter(module, "<this>");
                    Objective objective = new Objective();
                    objective.setKey(module.getId());
                    objective.setTitle(module.getSummary());
                    Limit limit = module.getLessons();
                    Tally tally = null;
                    // A module without lesson limits gets no Tally. With limits, the default value
                    // becomes the current count, next to the min and max.
                    if (limit != null) {
                        tally = new Tally();
                        tally.setCurrent(limit.getDefault());
                        tally.setMin(limit.getMin());
                        tally.setMax(limit.getMax());
                    }
                    if (!(tally instanceof Tally)) {
                        tally = null;
                    }
                    objective.setQuestion(tally);
                    collection.add(objective);
                }
                objectives = CollectionsKt.toList(collection);
            }
            RealmList objectiveList = new RealmList();
            scormData.setObjectives(objectiveList);
            if (objectives != null) {
                List target = objectiveList;
                ArrayList converted = new ArrayList(CollectionsKt.collectionSizeOrDefault(objectives, 10));
                for (Object objective : objectives) {
                    converted.add((Objective) objective);
                }
                target.addAll(converted);
            }
        }
        // Each FileRef becomes an Interaction by copying seven fields in the order written; none
        // of them is null-checked.
        if (!(list != null && list.contains("interactions"))) {
            Iterable interactionData = config.getFiles();
            Iterable interactions = null;
            if (interactionData != null) {
                Collection collection2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(interactionData, 10));
                for (FileRef data : (Iterable<FileRef>) interactionData) {
                    Intrinsics.checkNotNullParameter(data, "<this>");
                    Interaction interaction = new Interaction();
                    interaction.setKey(data.getId());
                    interaction.setPrompt(data.getLabel());
                    interaction.setAnswer(data.getMimeType());
                    interaction.setFeedback(data.getHref());
                    interaction.setHint(data.getPath());
                    interaction.setValue(data.getUrl());
                    interaction.setExtra(data.getDetails());
                    collection2.add(interaction);
                }
                interactions = CollectionsKt.toList(collection2);
            }
            RealmList interactionList = new RealmList();
            scormData.setInteractions(interactionList);
            if (interactions != null) {
                List target = interactionList;
                ArrayList converted = new ArrayList(CollectionsKt.collectionSizeOrDefault(interactions, 10));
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
        if (block.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        // The result goes into a new array; the input block is never modified.
        byte[] doubled = new byte[16];
        for (int index = 0; index < 16; index++) {
            // Each byte is shifted left by one within its own 8 bits, which drops its top bit.
            doubled[index] = (byte) ((block[index] << 1) & 254);
            if (index < 15) {
                // The top bit of the next byte moves into the low bit of this one, so the 16 bytes
                // shift as a single 128-bit value. The last byte has no next byte and gets the
                // reduction below instead.
                doubled[index] = (byte) ((((block[index + 1] >> 7) & 1) | doubled[index]) & 255);
            }
        }
        // block[0] >> 7 is an arithmetic shift, so it is all ones when the dropped top bit was set
        // and zero otherwise. Masking with 135 turns that into 0x87 or 0. For a block whose only
        // set bit is the top bit of byte 0, every shifted byte is zero and byte 15 ends as 0x87.
        doubled[15] = (byte) ((135 & (block[0] >> 7)) ^ doubled[15]);
        return doubled;
    }

    /**
     * Builds a CourseRecord from an Item, with one exclusion key per field; a null list copies all
     * of them. Keys and setters are paired by position, not by name ("surname" guards
     * setShortName, fed from getUrl), so edit both together. Nested gamification, score range and
     * permission objects are built only when their source is non-null; otherwise the field is set
     * to null.
     */
    public static final CourseRecord toUserJson(Item item, List list) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        CourseRecord courseRecord = new CourseRecord();
        if (!(list != null && list.contains("id"))) {
            courseRecord.setId(item.getId());
        }
        if (!(list != null && list.contains("name"))) {
            courseRecord.setName(item.getName());
        }
        if (!(list != null && list.contains("surname"))) {
            courseRecord.setShortName(item.getUrl());
        }
        if (!(list != null && list.contains("name_formatted"))) {
            courseRecord.setAddress(item.getBody());
        }
        if (!(list != null && list.contains("email"))) {
            courseRecord.setCode(item.getSlug());
        }
        if (!(list != null && list.contains("description"))) {
            courseRecord.setDescription(item.getDescription());
        }
        // Badges are cleared before being filled, so the record holds exactly the mapped items in
        // source order. A null item list leaves the badges empty, while the other gamification
        // values are still copied.
        if (!(list != null && list.contains("gamification"))) {
            PagedResponse gamificationInfo = item.getStatus();
            Gamification gamification = null;
            if (gamificationInfo != null) {
                gamification = new Gamification();
                gamification.setXpTotal(gamificationInfo.getCurrentPage());
                gamification.setCoinsTotal(gamificationInfo.getNextPage());
                gamification.setCurrentLevel(gamificationInfo.getTotalPages());
                gamification.setNextLevel(gamificationInfo.getPageSize());
                Iterable badges = gamificationInfo.getItems();
                Iterable badgeDbs = null;
                if (badges != null) {
                    ArrayList collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(badges, 10));
                    for (ItemInfo itemInfo : (Iterable<ItemInfo>) badges) {
                        Intrinsics.checkNotNullParameter(itemInfo, "<this>");
                        GamificationBadgeDb gamificationBadgeDb = new GamificationBadgeDb();
                        gamificationBadgeDb.setBadgeLabel(itemInfo.getLabel());
                        gamificationBadgeDb.setCode(itemInfo.getType());
                        gamificationBadgeDb.setBadgeDescription(itemInfo.getDescription());
                        gamificationBadgeDb.setIconUrl(itemInfo.getName());
                        gamificationBadgeDb.setSubtitle(itemInfo.getUrl());
                        gamificationBadgeDb.setColor(itemInfo.getKey());
                        collection.add(gamificationBadgeDb);
                    }
                    badgeDbs = CollectionsKt.toList(collection);
                }
                gamification.getBadges().clear();
                if (badgeDbs != null) {
                    List target = gamification.getBadges();
                    ArrayList converted = new ArrayList(CollectionsKt.collectionSizeOrDefault(badgeDbs, 10));
                    for (Object badge : badgeDbs) {
                        converted.add((GamificationBadgeDb) badge);
                    }
                    target.addAll(converted);
                }
            }
            if (!(gamification instanceof Gamification)) {
                gamification = null;
            }
            courseRecord.setParentNode(gamification);
        }
        if (!(list != null && list.contains("avatar"))) {
            courseRecord.setSummary(item.getTitle());
        }
        // The four metric values fill a ScoreRange in order: attempts, start, end and time limit.
        if (!(list != null && list.contains("courseProgress"))) {
            Metrics metrics = item.getOwner();
            ScoreRange scoreRange = null;
            if (metrics != null) {
                scoreRange = new ScoreRange();
                scoreRange.setMinScore(metrics.getAttempts());
                scoreRange.setMaxScore(metrics.getStart());
                scoreRange.setPassScore(metrics.getEnd());
                scoreRange.setRank(metrics.getTimeLimit());
            }
            if (!(scoreRange instanceof ScoreRange)) {
                scoreRange = null;
            }
            courseRecord.setTeacher(scoreRange);
        }
        if (!(list != null && list.contains("certifications_count"))) {
            courseRecord.setSortOrder(item.getDuration());
        }
        if (!(list != null && list.contains("date_format"))) {
            courseRecord.setColor(item.getCategory());
        }
        if (!(list != null && list.contains("login_key"))) {
            courseRecord.setOwnerEmail(item.getType());
        }
        if (!(list != null && list.contains("system_time"))) {
            courseRecord.setCapacity(item.getPosition());
        }
        // Thirteen permission flags are copied one to one into CourseFlags.
        if (!(list != null && list.contains("permissions"))) {
            Permissions permissions = item.getPermissions();
            CourseFlags courseFlags = null;
            if (permissions != null) {
                courseFlags = new CourseFlags();
                courseFlags.setEditable(permissions.getCanEdit());
                courseFlags.setDeletable(permissions.getCanDelete());
                courseFlags.setLocked(permissions.isLocked());
                courseFlags.setHidden(permissions.isHidden());
                courseFlags.setShareable(permissions.getCanShare());
                courseFlags.setDownloadable(permissions.getCanDownload());
                courseFlags.setCompleted(permissions.isCompleted());
                courseFlags.setActive(permissions.isActive());
                courseFlags.setReadable(permissions.isReadable());
                courseFlags.setViewable(permissions.getCanView());
                courseFlags.setSubmittable(permissions.getCanSubmit());
                courseFlags.setRequired(permissions.isRequired());
                courseFlags.setArchived(permissions.isArchived());
            }
            if (!(courseFlags instanceof CourseFlags)) {
                courseFlags = null;
            }
            courseRecord.setAccessLevel(courseFlags);
        }
        if (!(list != null && list.contains("terms"))) {
            courseRecord.setArchived(item.isEnabled());
        }
        if (!(list != null && list.contains("terms_accepted"))) {
            courseRecord.setEnrolled(item.isVisible());
        }
        return courseRecord;
    }

    /**
     * Deletes realmObject. With direct set, the deletion runs at once and the caller must already
     * be inside a write transaction. Otherwise it runs inside realm.executeTransaction, which
     * opens and commits a transaction on the calling thread.
     */
    public static final void closeRealm(Realm realm, RealmModel realmObject, boolean direct) {
        if (direct) {
            RealmObject.deleteFromRealm(realmObject);
        } else {
            realm.executeTransaction(transactionRealm -> RealmObject.deleteFromRealm(realmObject));
        }
    }

    public static DiscussionPost toPostJsonWithDefaults(Topic topic, List list, int defaultsMask) {
        return toPostJson(topic, null);
    }

    /**
     * Deletes every object in the list and reports whether there was anything to delete; an empty
     * list returns false without touching Realm. The caller must hold a write transaction. A null
     * element stops the loop at the not-null check, after the earlier objects have already been
     * deleted.
     */
    public static final boolean closeAllRealmObjects(List list) {
        if (list.size() == 0) {
            return false;
        }
        for (RealmModel realmObject : (List<RealmModel>) list) {
            Intrinsics.checkNotNullParameter(realmObject, "<this>");
            RealmObject.deleteFromRealm(realmObject);
        }
        return true;
    }

    public static app.data.realm.Question toQuizJsonWithDefaults(app.model3.Question question, List list, int defaultsMask) {
        return toQuizJson(question, null);
    }

    /**
     * Deletes the object at once, so it must be called inside a write transaction.
     */
    public static final void closeRealmQuietly(RealmObject realmResults) {
        RealmObject.deleteFromRealm(realmResults);
    }

    /**
     * Builds the JSON recipient from a Target. Fields are paired by position, not by name: the
     * email becomes nameFormatted and the code becomes lastName, so check both sides before
     * changing either.
     */
    public static MessageRecipientInfoJson toRecipientJson(Target target, List list, int defaultsMask) {
        Intrinsics.checkNotNullParameter(target, "<this>");
        MessageRecipientInfoJson messageRecipientInfoJson = new MessageRecipientInfoJson();
        messageRecipientInfoJson.setId(target.getId());
        messageRecipientInfoJson.setName(target.getName());
        messageRecipientInfoJson.setNameFormatted(target.getEmail());
        messageRecipientInfoJson.setType(target.getAudience());
        messageRecipientInfoJson.setLastName(target.getCode());
        messageRecipientInfoJson.setUserName(target.getDisplayName());
        messageRecipientInfoJson.setAvatar(target.getSubtitle());
        messageRecipientInfoJson.setFirstName(target.getSummary());
        return messageRecipientInfoJson;
    }

    /**
     * Null-safe equality. The same reference, including two nulls, is equal, and a null first
     * argument against a non-null second is not. Otherwise the first argument's equals decides.
     */
    public static boolean equalsNullable(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    /**
     * Copies three Range values: the text becomes the status, the minimum the limit and the
     * maximum the count.
     */
    public static PrerequisiteJson toPrerequisiteJson(Range prerequisite, List list, int defaultsMask) {
        Intrinsics.checkNotNullParameter(prerequisite, "<this>");
        PrerequisiteJson prerequisiteJson = new PrerequisiteJson();
        prerequisiteJson.setStatus(prerequisite.getText());
        prerequisiteJson.setLimit(prerequisite.getMin());
        prerequisiteJson.setCount(prerequisite.getMax());
        return prerequisiteJson;
    }

    /**
     * Returns the extension of the name the resolver reports for uri, or an empty string when no
     * name is found. The text after the last dot is taken, so "notes.v2.pdf" gives "pdf". A name
     * with no dot has lastIndexOf -1, so the start index is 0 and "README" comes back whole.
     */
    public static final String getFileExtension(Uri uri, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "resolver");
        String displayName = getDisplayName(uri, contentResolver);
        String extension = null;
        if (displayName != null) {
            try {
                String substring = displayName.substring(displayName.lastIndexOf(".") + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                extension = substring;
            } catch (Throwable ignored) {
            }
        }
        return extension == null ? "" : extension;
    }

    /**
     * Checks whether the unit's state name parses as a java.net.URL. A missing state or name
     * becomes the empty string, which the URL constructor rejects, so those cases give false. The
     * check only shows that the protocol is known and the text parses.
     */
    public static final boolean isValidUrl(Course unit) {
        try {
            Named link = unit.getState();
            String url = link == null ? null : link.getName();
            if (url == null) {
                url = "";
            }
            new URL(url);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Looks the class up at the current metadata version and returns its binary class, or null
     * when the finder has no result.
     */
    public static final KotlinJvmBinaryClass findClassifier(KotlinClassFinder classFinder, ClassId classId) {
        Intrinsics.checkNotNullParameter(classFinder, "<this>");
        KotlinClassFinder.Result result = classFinder.findKotlinClassOrContent(classId, MetadataVersion.INSTANCE);
        return result == null ? null : result.toKotlinJvmBinaryClass();
    }

    /**
     * Error types are returned as they are instead of being wrapped, so an AbbreviatedType is
     * never built around an error type.
     */
    public static final SimpleType wrapAbbreviatedType(SimpleType type, SimpleType abbreviatedType) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        Intrinsics.checkNotNullParameter(abbreviatedType, "abbreviatedType");
        return KotlinTypeKt.isError(type) ? type : new AbbreviatedType(type, abbreviatedType);
    }

    /**
     * Joins two strings with a colon, sizing the builder exactly first. The second part goes
     * through String.valueOf, so a null second with first "a" gives "a:null", while a null first
     * throws at first.length().
     */
    public static String joinWithColon(String first, String second) {
        int length = String.valueOf(second).length();
        return new StringBuilder(first.length() + 1 + length).append(first).append(":").append(second).toString();
    }

    /**
     * The arity is the number of parameter types the caller declares.
     */
    public static final int getArity(Caller caller) {
        Intrinsics.checkNotNullParameter(caller, "$this$arity");
        return caller.getParameterTypes().size();
    }

    /**
     * Three-part form: ("a", "b", "c") gives "a:b:c", with the same null handling as joinWithColon
     * for the last two parts.
     */
    public static String joinWithColons(String first, String second, String third) {
        int length = String.valueOf(second).length();
        int length1 = String.valueOf(third).length();
        StringBuilder sb = new StringBuilder(first.length() + 2 + length + length1);
        sb.append(first).append(":").append(second).append(":");
        return sb.append(third).toString();
    }

    // Maps a value from the source span onto the length of the target span.
    public static final int scaleToRange(IntRange source, int value, IntRange target) {
        // Example: source 0..10, value 5 and target 0..200 give 5 / 10 * 200 = 100. A source whose
        // start equals its end divides by zero: a zero value then gives NaN, which roundFloatToInt
        // rejects, and a non-zero value gives an infinite quotient.
        return roundFloatToInt((float) value / (source.getEndInclusive() - source.getStart()) * (target.getLast() - target.getFirst()));
    }

    /**
     * Returns the first direct child of the toolbar that is a TextView showing exactly the given
     * text, or null. TextUtils.equals compares contents and treats two nulls as equal; nested
     * views are not searched.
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

    /**
     * Maps the file extension at the end of uri to a category code, with 7 for anything unknown or
     * missing. Extensions that share a code are grouped only through this switch, so adding a type
     * means adding a case here.
     */
    public static final int getMediaTypeCode(Object coroutineLauncher, String uri) {
        Intrinsics.checkNotNullParameter(coroutineLauncher, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Locale.ROOT keeps the lowercasing the same on every device; a default locale with other
        // case rules could change letters and miss a case below.
        String lowerCase = uri.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
        // The lookahead only accepts a dot with no other dot after it, and group 1 is the
        // alphanumeric run that follows. For "lecture.final.pdf" the group is "pdf", which gives
        // code 5.
        String findGroup = TextCodecKt.findGroup(lowerCase, "\\.(?=[^.]*$)([A-Za-z0-9]+)", 1, setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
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
        // No extension, or one the switch does not list, falls through to 7.
        return 7;
    }

    /**
     * Property-delegate accessor: the property argument only passes the not-null check, and the
     * lazy value is computed or returned.
     */
    public static final Object getValue(NotNullLazyValue lazyValue, KProperty property) {
        Intrinsics.checkNotNullParameter(lazyValue, "<this>");
        Intrinsics.checkNotNullParameter(property, "p");
        return lazyValue.invoke();
    }

    /**
     * Scales size to bytes, takes the next buffer size from computeBufferSize and scales back with
     * integer division. For 10 ints, 40 bytes round up to 52, which gives 13.
     */
    public static int alignTo4(int size) {
        return computeBufferSize(size * 4) / 4;
    }

    /**
     * Same for 8-byte elements: 3 longs are 24 bytes, rounded up to 52, which gives 6.
     */
    public static int alignTo8(int size) {
        return computeBufferSize(size * 8) / 8;
    }

    /**
     * Called by findUtf8Error when a multi-byte sequence runs into limit. index points just after
     * the lead byte, so bytes[index - 1] is the lead and limit - index (0 to 2) is how many of its
     * continuation bytes are present. The result is -1 for a malformed start, or a non-zero int
     * packing the bytes seen, which callers treat as an unfinished state.
     */
    public static int decodeUtf8Char(byte[] bytes, int index, int limit) {
        int previous = bytes[index - 1];
        int remaining = limit - index;
        if (remaining != 0) {
            if (remaining == 1) {
                return decodeUtf8Pair(previous, bytes[index]);
            }
            // findUtf8Error only calls this with at most two trailing bytes, so three or more
            // counts as an impossible state and raises AssertionError.
            if (remaining != 2) {
                throw new AssertionError();
            }
            return decodeUtf8Triple(previous, bytes[index], bytes[index + 1]);
        }
        // With only the lead present, a lead above -12 (0xF4 as a signed byte) cannot start a
        // valid sequence. Otherwise the lead itself, a negative non-zero value, is the state.
        if (previous > -12) {
            return -1;
        }
        return previous;
    }

    /**
     * Builds a lookup key of the form "<full class name>:<qualifier>:<scope>". A null qualifier,
     * or one with a null value, leaves the middle empty, so two colons appear in a row. The scope
     * qualifier is added through its string form.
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
        return KClassExtKt.getFullName(clazz) + ':' + qualifierValue + ':' + scopeQualifier;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Guesses whether the buffer holds text by decoding at most 16 code points from its first 64
     * bytes. The bytes are copied into a separate Buffer, so the caller's buffer keeps its content
     * and read position.
     */
    public static final boolean isProbablyUtf8(Buffer buffer) {
        Intrinsics.checkNotNullParameter(buffer, "$this$isProbablyUtf8");
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0L, Math.min(buffer.size(), 64L));
            for (int index = 0; index < 16; index++) {
                // An empty buffer, or one holding fewer than 16 code points that all decode
                // cleanly, counts as text.
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Any control character other than whitespace marks the data as binary. Tabs,
                // newlines and carriage returns pass because isWhitespace accepts them.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException ignored) {
            // Okio throws EOFException when a code point needs more bytes than remain, which
            // happens when the 64-byte cut splits a character; that case counts as not UTF-8.
            return false;
        }
    }

    /**
     * Only a zero result from findUtf8Error is valid. A truncated trailing sequence returns a
     * non-zero state, so it fails here too.
     */
    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        return findUtf8Error(bytes, index, limit) == 0;
    }

    /**
     * mode is a 1-based ordinal. 1 gives a synchronized lazy, and 2 a publication lazy that may
     * run the initializer more than once but keeps one result. 3 gives an unsynchronized lazy for
     * single-thread use.
     */
    public static final Lazy createLazy(int mode, Function0 initializer) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        int[] ordinals = {1, 2, 3};
        // Mode 0 throws a NullPointerException through throw null; a value above 3 or below 0
        // fails on the array index instead.
        if (mode == 0) {
            throw null;
        }
        int mapped = ordinals[mode - 1];
        if (mapped == 1) {
            return LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer);
        }
        if (mapped == 2) {
            return LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
        }
        if (mapped == 3) {
            return new UnsafeLazyImpl(initializer);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * LazyKt.lazy without a mode uses synchronized initialization.
     */
    public static final Lazy createLazyDefault(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * Returns the byte size behind uri, or -1 when it cannot be found. It first asks for an asset
     * file descriptor and uses its length. When that length is unknown (-1) and the scheme is
     * exactly "content", it queries the provider's _size column instead.
     */
    public static final long getFileSize(Uri uri, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // A missing file leaves the descriptor null, and the method moves on to the fallback
            // instead of failing.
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
                CloseableKt.closeFinally(assetFileDescriptor, throwable);
                throw throwable;
            }
            // The descriptor is closed on both paths: closeFinally runs before a failure is
            // rethrown and after a successful read.
            CloseableKt.closeFinally(assetFileDescriptor, null);
        }
        if (length != -1) {
            return length;
        }
        // ignoreCase is false here, so only the lowercase scheme "content" gets the query.
        if (StringsKt.equals(uri.getScheme(), "content", false)) {
            Cursor query = contentResolver.query(uri, new String[]{"_size"}, null, null, null);
            if (query != null) {
                int columnIndex;
                try {
                    columnIndex = query.getColumnIndex("_size");
                    if (columnIndex != -1) {
                        // The result of moveToFirst is not checked. On an empty cursor getLong
                        // throws, the throw is swallowed below, and size keeps -1.
                        query.moveToFirst();
                    }
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(query, throwable);
                    throw throwable;
                }
                if (columnIndex != -1) {
                    try {
                        size = query.getLong(columnIndex);
                    } catch (Throwable ignored) {
                    }
                    CloseableKt.closeFinally(query, null);
                    return size;
                }
                CloseableKt.closeFinally(query, null);
            }
            // A null cursor or a missing _size column also gives -1.
            return -1L;
        }
        return -1L;
    }

    /**
     * Returns null for any text the URL constructor rejects, instead of throwing.
     */
    public static final URL toUrlOrNull(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        try {
            return new URL(string);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Keeps the scopes that are neither null nor MemberScope.Empty. Every element must be a
     * MemberScope, or the cast throws.
     */
    public static final SmartSet filterValid(Iterable iterable) {
        SmartSet result = SmartSet.create();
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
        // The 2-D cross product of direction and offset is the area of their parallelogram;
        // dividing it by the base length leaves the height. Example: line (0,0)-(4,0) and point
        // (1,3) give cross 4*3 - 0*1 = 12 and length 4, so the distance is 3.
        double cross = direction[0] * offset[1] - direction[1] * offset[0];
        double dx = start[0] - end[0];
        double dy = start[1] - end[1];
        // When the two line points coincide the divisor is zero, giving NaN or infinity instead of
        // a distance.
        return Math.abs(cross / Math.sqrt(dy * dy + dx * dx));
    }

    /**
     * Tries up to three ways to get a non-null form of type, in order. First comes the
     * definitely-not-null wrapper. When that returns null, it rebuilds an intersection whose
     * nullable members are made non-null. When type is no intersection or has no nullable member,
     * it falls back to makeNullableAsSpecified(false).
     */
    public static final UnwrappedType getNullableType(UnwrappedType type, boolean strict) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        UnwrappedType result = DefinitelyNotNullType.Companion.makeDefinitelyNotNull(type, strict, false);
        if (result == null) {
            result = collapseIntersection(type);
            if (result == null) {
                result = type.makeNullableAsSpecified(false);
            }
        }
        return result;
    }

    /**
     * Returns the direction from the second point to the first in degrees, within the -180 to 180
     * range of atan2. Example: (0,1) against (0,0) gives atan2(1, 0), which is 90.
     */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * Bit 1 of defaultsMask forces strict to false before delegating.
     */
    public static UnwrappedType getNullableTypeWithDefaults(UnwrappedType type, boolean strict, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            strict = false;
        }
        return getNullableType(type, strict);
    }

    /**
     * Rotates point about (centerX, centerY) by degrees and returns the same object, changed in
     * place. Example: (1,0) rotated 90 degrees about the origin ends near (0,1), with tiny float
     * residues.
     */
    public static PointF rotatePoint(float centerX, float centerY, float degrees, PointF point) {
        double radians = degrees * 3.141592653589793 / 180.0;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        // The compound assignments move the point so the center sits at the origin. The rotated
        // values then overwrite both fields and move the point back.
        float dx = point.x -= centerX;
        float dy = point.y -= centerY;
        double x = dx;
        double y = dy;
        point.x = (float) (x * cos - y * sin) + centerX;
        point.y = (float) (y * cos + x * sin) + centerY;
        return point;
    }

    /**
     * Returns a copy of an intersection type with its nullable members made non-null. It returns
     * null when type is not an intersection or none of its members is nullable. It calls
     * getNullableTypeWithDefaults, which can call back here, so nested intersections are handled
     * member by member.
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
        Iterable intersectedTypes = intersection.getSupertypes();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(intersectedTypes, 10));
        boolean changed = false;
        for (KotlinType member : (Iterable<KotlinType>) intersectedTypes) {
            // A nullable member is replaced by its non-null form and marks the intersection as
            // changed; other members are kept as they are, in order.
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
            // The alternative type is made non-null the same way, so it matches the rebuilt
            // members.
            KotlinType alternative = intersection.getAlternativeType();
            if (alternative != null && TypeUtils.isNullableType(alternative)) {
                alternative = getNullableTypeWithDefaults(alternative.unwrap(), false, 1);
            }
            arrayList.isEmpty();
            // The LinkedHashSet drops members that became equal after conversion while keeping
            // their order.
            LinkedHashSet set = new LinkedHashSet(arrayList);
            set.hashCode();
            collapsed = new IntersectionTypeConstructor(set);
            collapsed.setAlternative(alternative);
        }
        if (collapsed == null) {
            return null;
        }
        return collapsed.createType();
    }

    /**
     * Allocating form of polarToPointInto. Angles start on the positive x axis and grow toward
     * positive y: radius 10 at 90 degrees around (5,5) gives about (5,15).
     */
    public static PointF polarToPoint(float radius, float degrees, PointF center) {
        PointF result = new PointF();
        polarToPointInto(radius, degrees, center, result);
        return result;
    }

    /**
     * SimpleType form of getNullableType with the same three steps, so the result stays a
     * SimpleType.
     */
    public static final SimpleType getNullableKotlinType(SimpleType type, boolean strict) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        SimpleType result = DefinitelyNotNullType.Companion.makeDefinitelyNotNull(type, strict, false);
        if (result == null) {
            result = collapseIntersection(type);
            if (result == null) {
                result = type.makeNullableAsSpecified(false);
            }
        }
        return result;
    }

    /**
     * Averages each coordinate into a new point; the inputs are left unchanged.
     */
    public static PointF midpoint(PointF first, PointF second) {
        PointF middle = new PointF();
        middle.x = (first.x + second.x) / 2.0f;
        middle.y = (first.y + second.y) / 2.0f;
        return middle;
    }

    /**
     * Writes the result into out instead of allocating, so a caller can reuse one PointF across
     * many calls. center and out may be the same object, since each center coordinate is read
     * before the matching field is written.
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

    /**
     * Collects into a new list through addPackageFragments, so both provider kinds give a plain
     * list the caller owns.
     */
    public static final List getPackageFragments(PackageFragmentProvider provider, FqName fqName) {
        Intrinsics.checkNotNullParameter(provider, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        ArrayList arrayList = new ArrayList();
        addPackageFragments(provider, fqName, arrayList);
        return arrayList;
    }

    /**
     * Adds listener to the registry's shared listener set. Being a Set, it ignores a listener that
     * is already present by equals.
     */
    public static void registerListener(StateListener listener) {
        ((Set) ListenerRegistry.getInstance().listeners).add(listener);
    }

    // Returns 0 for well-formed UTF-8, -1 for malformed input, or the state of a truncated trailing sequence.
    public static int findUtf8Error(byte[] bytes, int index, int limit) {
        // Skips the leading run of ASCII bytes, which are non-negative as Java bytes. Input that
        // is all ASCII returns 0 without entering the loop.
        for (; index < limit && bytes[index] >= 0; index++) {
        }
        int result = 0;
        if (index < limit) {
            while (index < limit) {
                int next = index + 1;
                byte first = bytes[index];
                if (first < 0) {
                    // A lead below -32 (0xE0) starts a two-byte sequence. If it is the last byte,
                    // the lead itself is returned as the unfinished state: for {0x41, 0xC3}, 0x41
                    // is skipped and the result is -61, the signed value of 0xC3.
                    if (first < -32) {
                        if (next >= limit) {
                            return first;
                        }
                        // Leads below -62 (0xC2), which include stray continuation bytes and
                        // overlong two-byte forms, are rejected. So is a second byte above -65
                        // (0xBF), the largest continuation byte.
                        if (first >= -62) {
                            index = next + 1;
                            if (bytes[next] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    }
                    // Leads from -32 to -17 (0xE0 to 0xEF) start three-byte sequences. With fewer
                    // than two bytes left, decodeUtf8Char packs whatever is there.
                    if (first < -16) {
                        if (next >= limit - 1) {
                            return decodeUtf8Char(bytes, next, limit);
                        }
                        int thirdIndex = next + 1;
                        byte secondByte = bytes[next];
                        // After 0xE0 the second byte must be at least 0xA0, which rules out an
                        // overlong form. After 0xED it must stay below 0xA0, so no surrogate code
                        // point is encoded.
                        if (secondByte <= -65 && (first != -32 || secondByte >= -96) && (first != -19 || secondByte < -96)) {
                            index = thirdIndex + 1;
                            if (bytes[thirdIndex] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    }
                    // The remaining leads start four-byte sequences; with fewer than three bytes
                    // left, the partial state is returned.
                    if (next >= limit - 2) {
                        return decodeUtf8Char(bytes, next, limit);
                    }
                    int thirdIndex = next + 1;
                    int secondValue = bytes[next];
                    if (secondValue > -65) {
                        return -1;
                    }
                    // Adding 112 to the second byte and adding in the lead shifted left by 28
                    // leaves the top two bits zero only for lead and second-byte pairs the
                    // standard allows. That one test rejects overlong forms, code points above
                    // U+10FFFF and leads above 0xF4.
                    secondValue += 112;
                    if ((secondValue + (first << 28)) >> 30 != 0) {
                        return -1;
                    }
                    int fourthIndex = thirdIndex + 1;
                    // The third and fourth bytes must both be continuation bytes, at most -65.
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
            return result;
        }
        return result;
    }

    /**
     * Appends path to the file part of url, keeping protocol, host and port; null is returned when
     * the URL cannot be built.
     */
    public static final URL resolveUrl(URL url, String path) {
        String file = url.getFile();
        Intrinsics.checkNotNullExpressionValue(file, "file");
        // When the base file already ends with a slash, one leading slash is removed from path, so
        // "/a/" plus "/b" gives "/a/b" instead of "/a//b".
        if (file.endsWith("/")) {
            path = StringsKt.removePrefix(path, "/");
        }
        try {
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), Intrinsics.stringPlus(url.getFile(), path));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the provider's _display_name for uri. It falls back to the last path segment when
     * the column is missing, the cursor is empty or the stored name is null; only a null cursor
     * gives null.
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
        // The cursor is closed on each return path before the fallback or the read value is
        // returned.
        if (columnIndex == -1 || query.getCount() == 0) {
            query.close();
            return uri.getLastPathSegment();
        }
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
     * Binary search over the first size entries of an ascending array. A hit returns its index,
     * which may be any one of several equal entries. A miss returns ~insertionPoint, always
     * negative. Example: {1, 3, 5} with key 4 ends with low 2 and returns -3, and ~(-3) gives back
     * 2.
     */
    public static int binarySearchInts(int[] values, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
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

    /**
     * Wraps the owner's annotations in LazyJavaAnnotations bound to the resolver context.
     */
    public static final Annotations createAnnotations(LazyJavaResolverContext context, JavaAnnotationOwner annotationsOwner) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(annotationsOwner, "annotationsOwner");
        return new LazyJavaAnnotations(context, annotationsOwner, false);
    }

    /**
     * Long counterpart of binarySearchInts, with the same return convention.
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
     * Rounds half up with Math.round and clamps to the int range: 3.0E9 gives Integer.MAX_VALUE,
     * 2.5 gives 3 and -2.5 gives -2. NaN is rejected because there is no int to clamp it to.
     */
    public static final int roundToIntChecked(double value) {
        if (!Double.isNaN(value)) {
            return !(value > 2.147483647E9d) ? value < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(value) : Integer.MAX_VALUE;
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    // Converts the status counts to percentages that add up to 100, using the largest-remainder method.
    public static final Map<ProgressState, Integer> countByStatus(Metrics metrics) {
        // The four metrics are read the same way, with a null or negative value counting as 0. The
        // pairs fix the map order: completed, not started, in progress, failed.
        Pair[] pairs = new Pair[4];
        ProgressState completedState = ProgressState.COMPLETED;
        Integer completed = metrics.getAttempts();
        int completedValue;
        if (completed == null) {
            completedValue = 0;
        } else {
            completedValue = completed;
        }
        Integer completedCount = completedValue <= 0 ? 0 : completedValue;
        pairs[0] = new Pair(completedState, completedCount);
        ProgressState notStartedState = ProgressState.NOT_STARTED;
        Integer notStarted = metrics.getStart();
        int notStartedValue;
        if (notStarted == null) {
            notStartedValue = 0;
        } else {
            notStartedValue = notStarted;
        }
        Integer notStartedCount = notStartedValue <= 0 ? 0 : notStartedValue;
        pairs[1] = new Pair(notStartedState, notStartedCount);
        ProgressState inProgressState = ProgressState.IN_PROGRESS;
        Integer inProgress = metrics.getEnd();
        int inProgressValue;
        if (inProgress == null) {
            inProgressValue = 0;
        } else {
            inProgressValue = inProgress;
        }
        Integer inProgressCount = inProgressValue <= 0 ? 0 : inProgressValue;
        pairs[2] = new Pair(inProgressState, inProgressCount);
        ProgressState failedState = ProgressState.FAILED;
        Integer failed = metrics.getTimeLimit();
        int failedValue;
        if (failed == null) {
            failedValue = 0;
        } else {
            failedValue = failed;
        }
        Integer failedCount = failedValue <= 0 ? 0 : failedValue;
        pairs[3] = new Pair(failedState, failedCount);
        Map counts = MapsKt.mapOf(pairs);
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
        // With a zero total the clamped counts, all zero, are returned as they are, because there
        // is nothing to divide by.
        if (total <= 0) {
            return counts;
        }
        // toMutableMap returns a LinkedHashMap, which the cast below relies on; percentages and
        // percentageMap are the same map under two types.
        Map percentages = MapsKt.toMutableMap(counts);
        Map remainders = new LinkedHashMap();
        LinkedHashMap percentageMap = (LinkedHashMap) percentages;
        for (Map.Entry entry : (Set<Map.Entry>) percentageMap.entrySet()) {
            ProgressState key = (ProgressState) entry.getKey();
            // Each share is floored, and its fraction is kept aside. Example: counts 1, 1, 1, 0
            // give 33.33 for three states and 0 for the last. The floors then sum to 99, with
            // remainders of about 0.33, 0.33, 0.33 and 0.
            double exact = (double) (((Number) entry.getValue()).intValue() * 100) / total;
            double floor = Math.floor(exact);
            percentages.put(key, (int) floor);
            remainders.put(key, exact - floor);
        }
        // The TreeMap is keyed by state, so the +1 points go out in the order the comparator puts
        // the states in: the largest remainder first, ties in state order; the remainders also
        // come along as map values.
        TreeMap sorted = new TreeMap(Comparator.comparing((ProgressState state) -> (Double) remainders.get(state)).reversed().thenComparing(new ProgressStateComparator()));
        sorted.putAll(remainders);
        // The rounded sum is recomputed before each step, and the loop stops once it reaches 100,
        // so each state gets at most one extra point. In the example above, the first of the three
        // tied states in comparator order rises to 34 and the total becomes 100.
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
     * Math.round on a float rounds half up to an int; NaN throws here instead of becoming 0.
     */
    public static final int roundFloatToInt(float value) {
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    /**
     * Widening to double first makes Math.round return a long, so values beyond the int range are
     * kept.
     */
    public static final long roundToLong(float value) {
        double widened = (double) value;
        if (!Double.isNaN(widened)) {
            return Math.round(widened);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    /**
     * The message goes through String.valueOf, so a null message gives the text "null".
     */
    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Collections.singleton gives an immutable one-element set.
     */
    public static final Set singletonSet(Object element) {
        Set singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "java.util.Collections.singleton(element)");
        return singleton;
    }

    /**
     * Zero passes; only negative values throw, with no message.
     */
    public static int checkNonNegative(int value) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    /**
     * With no elements the shared EmptySet is returned. Otherwise duplicates are dropped, and
     * Kotlin's toSet keeps the first-seen order.
     */
    public static final Set setOf(Object... elements) {
        return elements.length > 0 ? ArraysKt.toSet(elements) : EmptySet.INSTANCE;
    }

    public static int checkNonNegativeWithMessage(int value, String message) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns whether the unit can be retried and how many attempts remain. Only a test can be
     * retried: it can when its settings allow retries, and otherwise it can unless the settings
     * are locked. Missing settings count as neither allowed nor locked, which gives true.
     */
    public static final Pair<Boolean, Integer> computeScore(Course unit) {
        ContentType contentType = unit.getType();
        ContentType test = ContentType.test;
        boolean canRetry;
        if (contentType == test) {
            Settings22 settings = unit.getSettings();
            if (settings == null ? true : !Intrinsics.areEqual(settings.isAllowed(), Boolean.TRUE)) {
                Settings22 settings2 = unit.getSettings();
                if (settings2 == null ? false : Intrinsics.areEqual(settings2.isLocked(), Boolean.TRUE)) {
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
        Settings22 settings3 = unit.getSettings();
        Integer maxAttempts;
        int maxValue;
        if (settings3 != null && (maxAttempts = settings3.getAttempts()) != null) {
            maxValue = maxAttempts;
        } else {
            maxValue = 0;
        }
        Integer attemptCount = unit.getRetries();
        // Remaining attempts are the configured maximum minus the retries already used, with null
        // read as 0. A negative result is clamped to 0, so 3 attempts with 5 retries gives 0.
        int remaining = maxValue - (attemptCount == null ? 0 : attemptCount.intValue());
        int remainingAttempts = remaining > -1 ? remaining : 0;
        return new Pair(canRetry, remainingAttempts);
    }

    /**
     * Returns null for every class, so no predefined type is supplied.
     */
    @Override
    public Object getPredefinedTypeForClass(ClassDescriptor classDescriptor) {
        return null;
    }

    /**
     * Each call builds a new SuppliedValue; nothing is cached.
     */
    @Override
    public Object create() {
        return new SuppliedValue();
    }

    @Override
    public String getPredefinedInternalNameForClass(ClassDescriptor classDescriptor) {
        return null;
    }

    /**
     * Turns a binder into the review service interface, and a null binder gives null. A binder
     * living in this process answers queryLocalInterface with its own object, which is used
     * directly. Any other binder is handed to zze.zzb.
     */
    @Override
    public Object asInterface(IBinder binder) {
        zzf service;
        if (binder == null) {
            service = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
            if (localInterface instanceof zzf) {
                service = (zzf) localInterface;
            } else {
                service = zze.zzb(binder);
            }
        }
        return service;
    }

    /**
     * Always throws, because this configuration expects never to see intersection types. The
     * message lists every type, since limit -1 turns off truncation in joinToString.
     */
    @Override
    public KotlinType commonSupertype(Collection types) {
        Intrinsics.checkNotNullParameter(types, "types");
        throw new AssertionError(Intrinsics.stringPlus("There should be no intersection type in existing descriptors, but found: ", CollectionsKt.joinToString(types, ", ", "", "", -1, "...", null)));
    }

    /**
     * Returns null, so this configuration supplies no built-ins of its own.
     */
    @Override
    public KotlinBuiltIns getBuiltIns() {
        return null;
    }

    public boolean releaseCoroutines() {
        return true;
    }

    @Override
    public KotlinType preprocessType(KotlinType type) {
        return null;
    }

    /**
     * Error types are ignored: nothing is recorded or thrown.
     */
    @Override
    public void processErrorType(KotlinType type, ClassDescriptor classDescriptor) {
    }

    @Override
    public String getPredefinedFullInternalNameForClass(ClassDescriptor classDescriptor) {
        return null;
    }

    /**
     * Configures the given behavior and keeps no reference to it. The alpha distances are
     * fractions of the view width, so the view's alpha changes between 10% and 60% of the swipe.
     * Direction 0 is SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END.
     */
    public MiscUtils(SwipeDismissBehavior swipeDismissBehavior) {
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(0);
    }

    // Floors by shifting into the positive range before truncating.
    public static int roundToIntFast(float value) {
        // Example: 2.7 becomes 16386.7, truncates to 16386 and gives 2, while -1.5 becomes
        // 16382.5, truncates to 16382 and gives -2. Below -16384 the shifted value is negative
        // again, and the cast then rounds toward zero instead of down.
        return (int) (value + 16384.0) - 16384;
    }

    /**
     * Folds the high 32 bits into the low ones, the same value Long.hashCode gives. For 1L << 32
     * the result is 1.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    /**
     * Returns the smallest value of the form 2^shift - 12, for shift 4 to 31, that is at least
     * size: 4 stays 4, 5 gives 20 and 40 gives 52. For shift 31, 1 << 31 minus 12 wraps to
     * 2147483636, so only larger sizes come back unchanged.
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

    /**
     * Packs a lead byte and one continuation byte into an int state. It returns -1 when the lead
     * is above -12 (0xF4) or the second byte is not a continuation byte. The lead's low byte
     * survives the XOR unchanged, so a packed pair is never 0 and never -1.
     */
    public static int decodeUtf8Pair(int first, int second) {
        if (first > -12 || second > -65) {
            return -1;
        }
        return first ^ (second << 8);
    }

    /**
     * Three-byte form of decodeUtf8Pair: the second and third bytes go into bits 8 and 16, and the
     * lead's low byte again keeps the result non-zero.
     */
    public static int decodeUtf8Triple(int first, int second, int third) {
        if (first > -12 || second > -65 || third > -65) {
            return -1;
        }
        return first ^ ((second << 8) ^ (third << 16));
    }

    /**
     * Unlike Math.min, this returns a NaN only when it is the first argument, since every
     * comparison with NaN is false.
     */
    public static float minFloat(float first, float second) {
        return first > second ? second : first;
    }

    /**
     * Same NaN behaviour as minFloat: only a NaN first argument comes back.
     */
    public static float maxFloat(float first, float second) {
        return first < second ? second : first;
    }

    // Rounds up by shifting into the positive range before truncating.
    public static int roundToIntBiased(float value) {
        // The offset sits just below 16385, so any value above an integer moves up to the next one
        // while exact integers stay. 2.1 gives 16387.1, truncated to 16387, so the result is 3;
        // 2.0 gives 16386.999999999996, truncated to 16386, so the result is 2. Like
        // roundToIntFast, it relies on values above -16384.
        return (int) (value + 16384.999999999996) - 16384;
    }
}
