/*
 * Holds only aliases, so each name is exactly the class on its right and behaves the same.
 * Renaming a class means changing its alias here too.
 */
package app.discussion2

/*
 * The steps of the single-discussion screen under the names the screen gives them.
 */

typealias InitialLoadMapper = RefreshRepliesAction
typealias RefreshMapper = ReloadReplies
typealias RequestStartHandler = RefreshParamsConsumer
/**
 * HasOptionalValuePredicate serves as both the like update filter and the comment request filter
 * below.
 */
typealias LikeUpdateFilter = HasOptionalValuePredicate
typealias LikeUpdateMapper = PostExtractor
typealias ReloadRequestMapper = PostResultMapper
typealias RequestStateUpdater = UpdateRefreshParams
typealias EditRequestMapper = BuildStateParams
typealias EditRequestFilter = HasPostAndIdPredicate
typealias EditActionMapper = EditPostRequester
typealias EditNavigator = ClearSelectedPost
typealias DeleteResultMapper = SelectedFlagMapper
/**
 * TopicState is PermissionFlags, the type that TopicLoader emits and TopicStateRenderer reads.
 */
typealias TopicState = PermissionFlags
typealias FirstLoadFilter = RefreshFlagCondition
typealias CommentClickMapper = ScaleStateMapper
typealias CommentRequestFilter = HasOptionalValuePredicate
typealias CommentOpener = CommentPostedAction
typealias ReplyActionFilter = HasValuePredicate
typealias ReplyActionHandler = StoreSelectedPost
typealias ReplyActionMapper = ResolveRepliesState
typealias ActionHandler = SheetDismissHandler
typealias LoadingCombiner = BooleanOrCombiner
typealias LoadingMapper = RefreshParamsIdentity
typealias EmptyMapper = ListSizeMapper
