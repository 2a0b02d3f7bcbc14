package unnamed

/**
 * Adds no members of its own; all behaviour comes from MessageMultiTypeBase and SelectionCallback.
 */
class ObjectListAdapter(datas:List<Any>): MessageMultiTypeBase(datas),SelectionCallback{

}
