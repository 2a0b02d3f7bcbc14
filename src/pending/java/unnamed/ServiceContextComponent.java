/*
 * Service-scoped component that exposes only the Service, taken from ServiceModule2.
 */
package unnamed;

import android.app.Service;

import com.welretra.suit.ioc.ForService;

import dagger.Component;

@ForService
@Component(modules = {ServiceModule2.class})
public interface ServiceContextComponent {
    Service getService();
}
