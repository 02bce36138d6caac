/*
 * Merges one collection into another with set semantics, reusing an argument where it can.
 */
package app.util2;

import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collection 相关工具
 */
@SuppressWarnings("unchecked")
public final class CollectionUtils {

  /**
   * 合并集合
   *
   * @param target     目标集合
   * @param collection 被合并集合
   * @param <T>        泛型
   * @return 合并后的集合
   */
  @Nullable
  public static <T> Collection<T> merge(@Nullable Collection<? extends T> target, @NotNull Collection<? extends T> collection) {
    Intrinsics.checkNotNullParameter(collection, "collection");
    // An empty source returns target unchanged, even when it is null. A null target returns the
    // source object itself, not a copy.
    if (collection.isEmpty()) return (Collection<T>) target;
    if (target == null)       return (Collection<T>) collection;
    // A LinkedHashSet target is changed in place and returned, so the caller's set is mutated.
    if (target instanceof LinkedHashSet) {
      ((LinkedHashSet<T>) target).addAll(collection);
      return (Collection<T>) target;
    }
    // Otherwise a new LinkedHashSet keeps target order and then new items, dropping duplicates:
    // [1,2] and [2,3] give [1,2,3].
    LinkedHashSet<T> dest = new LinkedHashSet<>(target);
    dest.addAll(collection);
    return dest;
  }
}
