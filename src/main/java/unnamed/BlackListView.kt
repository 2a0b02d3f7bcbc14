/*
 * Black-list screens reuse the paged list contract unchanged, typed by item T.
 */
package unnamed

interface BlackListView<T> : PagedListView<T>
