/*
 * Groups small stateless callbacks behind one class: each instance carries only a kind, and the
 * interface method called, combined with kind, picks the behaviour. They restore question
 * fragments from a Bundle, supply media extractors, test whether a value is present, and convert
 * results into option wrappers, login outcomes, unit updates or booleans. The sixteen shared
 * instances cover kinds 0 to 15, so callers can reuse them instead of allocating.
 */
package app.mapping;

import android.net.Uri;
import android.os.Bundle;

import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branch.BranchResult;
import collect.ItemFactory;
import app.discussion2.PermissionFlags;
import app.session2.DomainResult;
import app.session2.LoginResult;
import entries.Entry;
import entries.EntryHolder;
import extractor.Extractor;
import extractor.ExtractorProvider;
import helpers.AnswerMapper;
import items.Item;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import media.ParcelItem;
import media.ParcelList;
import models.ContentItem;
import parser.Rules;
import results.OptionalResult;
import app.data.realm.QuestionUpdateSet;
import terms.TermsResponse;
import util.Assertions;
import util.ListUtils;

/** Stateless callbacks; {@code kind} selects which one an instance performs. */
public final class MultiFunction implements
  QuestionFragment.Restorable, ExtractorProvider, wl.g_2, wl.h_2 {

  public static final MultiFunction INSTANCE_0 = new MultiFunction(0);
  public static final MultiFunction INSTANCE_1 = new MultiFunction(1);
  public static final MultiFunction INSTANCE_2 = new MultiFunction(2);
  public static final MultiFunction INSTANCE_3 = new MultiFunction(3);
  public static final MultiFunction INSTANCE_4 = new MultiFunction(4);
  public static final MultiFunction INSTANCE_5 = new MultiFunction(5);
  public static final MultiFunction INSTANCE_6 = new MultiFunction(6);
  public static final MultiFunction INSTANCE_7 = new MultiFunction(7);
  public static final MultiFunction INSTANCE_8 = new MultiFunction(8);
  public static final MultiFunction INSTANCE_9 = new MultiFunction(9);
  public static final MultiFunction INSTANCE_10 = new MultiFunction(10);
  public static final MultiFunction INSTANCE_11 = new MultiFunction(11);
  public static final MultiFunction INSTANCE_12 = new MultiFunction(12);
  public static final MultiFunction INSTANCE_13 = new MultiFunction(13);
  public static final MultiFunction INSTANCE_14 = new MultiFunction(14);
  public static final MultiFunction INSTANCE_15 = new MultiFunction(15);

  public final int kind;

  public MultiFunction(final int kind) {
    this.kind = kind;
  }

  @Override
  public boolean c(final Object obj) {
    // Passes a value only when its a field is non-null; kind is ignored.
    return ((sl.i_2) obj).a != null;
  }

  public Extractor[] createExtractors() {
    switch (kind) {
      // Kind 1 supplies no extractors; every other kind supplies a single Rules(0).
      case 1: {
        return new Extractor[0];
      }
      default: {
        return new Extractor[]{new Rules(0)};
      }
    }
  }

  @Override
  public Extractor[] createExtractorsForUri(final Uri uri, final Map map) {
    // Both branches ignore the uri and map and return the same as createExtractors, so the result
    // rests on kind alone.
    switch (kind) {
      case 1: {
        return createExtractors();
      }
      default: {
        return createExtractors();
      }
    }
  }

  @Override
  public QuestionFragment restore(final Bundle bundle) {
    switch (kind) {
      case 0: {
        // Kind 0 rebuilds MediaClip.Settings from five bundle entries keyed by index 0 to 4,
        // checking ranges as it reads.
        final MediaClip.Settings.Builder settings = new MediaClip.Settings.Builder();
        settings.start = bundle.getLong(MediaClip.Settings.key(0), 0L);
        Assertions.checkArgument(settings.start >= 0L);

        // Long.MIN_VALUE is the default when the key is absent and is the only negative end
        // allowed; any other end must be zero or more, as start must.
        settings.end = bundle.getLong(MediaClip.Settings.key(1), Long.MIN_VALUE);
        Assertions.checkArgument((settings.end == Long.MIN_VALUE || settings.end >= 0L));

        // The three flags default to false when missing.
        settings.flagA = bundle.getBoolean(MediaClip.Settings.key(2), false);
        settings.flagB = bundle.getBoolean(MediaClip.Settings.key(3), false);
        settings.flagC = bundle.getBoolean(MediaClip.Settings.key(4), false);

        return settings.build();
      }
      default: {
        // Other kinds rebuild a ParcelList from the parcelable list stored under key "0" (zero
        // written in base 36), passed with ParcelItem.restorer and ItemFactory.empty to
        // ListUtils.fromBundleList and copied into an array.
        return new ParcelList(
          (ParcelItem[]) ListUtils.fromBundleList(ParcelItem.restorer,
            bundle.getParcelableArrayList(Integer.toString(0, Character.MAX_RADIX)),
            ItemFactory.empty).toArray(new ParcelItem[0]));
      }
    }
  }

  @Override
  public Object apply(final Object obj) {
    switch (kind) {
      case 4: {
        final List<Entry> list = ((EntryHolder) obj).getEntries();
        // A null entry list becomes the shared empty list, so callers don't receive null.
        if (list == null) {
          return EmptyList.INSTANCE;
        }
        return list;
      }
      case 5: {
        final Object option = ((OptionalResult) obj).value;
        // Unwraps the option; an empty value throws here instead of passing null on.
        Intrinsics.checkNotNull(option);
        return (ContentItem) option;
      }
      case 6: {
        return new PermissionFlags((Item) obj);
      }
      case 7: {
        // Any throwable becomes a general login failure wrapped as DomainResult.Failure.
        final Throwable it = (Throwable) obj;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new DomainResult.Failure(new LoginResult.General(it));
      }
      case 8: {
        return new OptionalResult<>((TermsResponse) obj);
      }
      case 9: {
        return new OptionalResult<>((Throwable) obj);
      }
      case 10: {
        final List<QuestionUpdateSet> unitUpdates = (List<QuestionUpdateSet>) obj;
        Intrinsics.checkNotNullExpressionValue(unitUpdates, "unitUpdates");
        // The output is presized to the input list's size, and each update set is converted by
        // AnswerMapper.toUnitUpdate with a null second argument, keeping input order.
        final Collection<Object> units = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unitUpdates, 10));
        final Iterator<QuestionUpdateSet> iterator = unitUpdates.iterator();
        while (iterator.hasNext()) {
          final QuestionUpdateSet it = iterator.next();
          units.add(AnswerMapper.toUnitUpdate(it, null));
        }
        return units;
      }
      case 11: {
        return ((SimpleSuccessResponseJson) obj).success;
      }
      case 12: {
        // Kinds 12 and 13 ignore their input and always answer true.
        return Boolean.TRUE;
      }
      case 13: {
        return Boolean.TRUE;
      }
      default: {
        // Default kind: a successful branch result yields its domain info; an upload error becomes
        // a general failure carrying that error; idle or done status becomes a Cancelled failure;
        // any other status throws NoWhenBranchMatchedException. For example, success false with
        // UploadDone gives Failure(Cancelled).
        final BranchResult it = (BranchResult) obj;
        final DomainResult domainResult;
        if (it.success) {
          domainResult = new DomainResult.DomainSet(it.domainInfo);

        } else {
          final BranchResult.UploadStatus uploadStatus = it.uploadStatus;
          if (uploadStatus instanceof BranchResult.UploadStatus.UploadError) {
            domainResult = new DomainResult.Failure(
              new LoginResult.General(((BranchResult.UploadStatus.UploadError) uploadStatus).error));
          } else if (Intrinsics.areEqual(uploadStatus, BranchResult.UploadStatus.UploadIdle.INSTANCE)
            || Intrinsics.areEqual(uploadStatus, BranchResult.UploadStatus.UploadDone.INSTANCE)) {
            domainResult = new DomainResult.Failure(LoginResult.Cancelled.INSTANCE);
          } else {
            throw new NoWhenBranchMatchedException();
          }
        }

        return domainResult;
      }
    }
  }
}
