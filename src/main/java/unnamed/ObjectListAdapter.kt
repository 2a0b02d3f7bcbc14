/*
 * Combines MessageMultiTypeBase over a mutable list of Any with SelectionCallback and adds no
 * members.
 */
package unnamed

class ObjectListAdapter(datas:MutableList<Any>): MessageMultiTypeBase(datas),SelectionCallback{

}
