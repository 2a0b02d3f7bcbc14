/*
 * Builds the two lists used by CreateOrderDialogNew: a list of services and a list of game
 * options. Each initializer is a function object that returns a new adapter, with click handlers
 * that call back into the owning dialog. When a service is tapped and is not yet selected,
 * selectService is called, and the adapter's select handler opens a service info dialog. When an
 * option is tapped, selectGame is always called.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.hunter.order.data.entity.HunterService

// Lazily creates the service adapter of the order dialog
internal class ServiceAdapterInitializer(private val owner: CreateOrderDialogNew) :
    () -> HunterServiceAdapter {
    /**
     * Each call builds a new adapter; an instance only gives a single shared adapter if the caller
     * invokes it just once.
     */
    override fun invoke(): HunterServiceAdapter {
        return createAdapter()
    }

    fun createAdapter(): HunterServiceAdapter {
        // The adapter starts with an empty list; its data is filled in later by the owner.
        return HunterServiceAdapter(
            owner.activity,
            mutableListOf(),
            ServiceSelectHandler(this)
        ).also {
            it.setOnItemClickListener(
                ServiceClickListener(
                    it,
                    this
                )
            )
        }
    }

    private class ServiceClickListener(
        private val adapter: HunterServiceAdapter,
        private val initializer: ServiceAdapterInitializer
    ) : MultiItemTypeAdapter.OnItemClickListener {

        override fun onItemLongClick(
            view: View?,
            holder: RecyclerView.ViewHolder?,
            position: Int
        ): Boolean {
            return false
        }

        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            // Tapping a service that is already selected does nothing, so selectService is not
            // called twice for the same service.
            if (!adapter.data[position].selected) {
                initializer.owner.selectService(adapter.data[position])
            }
        }
    }

    private class ServiceSelectHandler(private val initializer: ServiceAdapterInitializer) :
        (HunterService?) -> Unit {
        override fun invoke(service: HunterService?) {
            onServiceSelected(service)
        }

        fun onServiceSelected(service: HunterService?) {
            HunterServiceInfoDialog().also {
                it.arguments = Bundle().apply {
                    // When the service is null, the id passed is -1.
                    putInt(
                        OrderParamKeys.themeServiceIdKey,
                        service?.themeServiceId ?: -1
                    )
                }
            }.let {
                // The info dialog is shown only when the owner still has an activity; otherwise
                // nothing is shown.
                initializer.owner.activity?.supportFragmentManager?.let { manager ->
                    it.show(manager, HunterServiceInfoDialog::class.simpleName)
                }
            }
        }
    }
}

// Lazily creates the option adapter of the order dialog
internal class OptionAdapterInitializer(private val owner: CreateOrderDialogNew) :
    () -> CreateOrderOptionAdapter {
    override fun invoke(): CreateOrderOptionAdapter {
        return createAdapter()
    }

    fun createAdapter(): CreateOrderOptionAdapter {
        return CreateOrderOptionAdapter(
            owner.activity,
            mutableListOf()
        ).also {
            it.setOnItemClickListener(
                OptionClickListener(
                    it,
                    this
                )
            )
        }
    }

    private class OptionClickListener(
        private val adapter: CreateOrderOptionAdapter,
        private val initializer: OptionAdapterInitializer
    ) :
        MultiItemTypeAdapter.OnItemClickListener {

        override fun onItemLongClick(
            view: View?,
            holder: RecyclerView.ViewHolder?,
            position: Int
        ): Boolean {
            return false
        }

        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            // Unlike services, options have no selected check, so tapping the same option again
            // calls selectGame again.
            initializer.owner.selectGame(adapter.data[position])
        }
    }
}
