package unnamed;

import android.app.Application;
import android.content.Context;

import com.qiniu.android.storage.UploadManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The order component on top of the app's AppComponent2: every AppComponent2 getter is answered by
 * that component; the interactor, IM message dispatcher, upload manager and order cache
 * come from OrderAppModule, one of each per component (@ForOrderApp); the pay action and the
 * presenters are made new on each request.
 */
public final class DaggerOrderComponent implements OrderComponent {
  private final AppComponent2 appComponent2;

  private final OrderAppModule orderAppModule;

  private Provider<OrderInteractor> provideOrderBusinessProvider;

  private Provider<ImMessageDispatcher> provideImMessageDispatcherProvider;

  private Provider<UploadManager> provideUploadManagerProvider;

  private Provider<CacheManager> provideOrderCacheProvider;

  private Provider<DialogFactory> dialogFactoryProvider;

  private DaggerOrderComponent(Builder builder) {
    this.appComponent2 = builder.appComponent2;
    this.orderAppModule = builder.orderAppModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /** A component on the app's component (ComponentHolder) with a new OrderAppModule. */
  public static OrderComponent create() {
    return new Builder().build();
  }

  private void initialize() {
    this.provideOrderBusinessProvider = DoubleCheck.provider(new Provider<OrderInteractor>() {
      @Override
      public OrderInteractor get() {
        return orderAppModule.provideOrderBusiness(
            new OrderRequestApi(appComponent2.getAppContext(), appComponent2.getDependency()));
      }
    });
    this.provideImMessageDispatcherProvider = DoubleCheck.provider(new Provider<ImMessageDispatcher>() {
      @Override
      public ImMessageDispatcher get() {
        return orderAppModule.provideImMessageDispatcher();
      }
    });
    this.provideUploadManagerProvider = DoubleCheck.provider(new Provider<UploadManager>() {
      @Override
      public UploadManager get() {
        return orderAppModule.provideUploadManager();
      }
    });
    this.provideOrderCacheProvider = DoubleCheck.provider(new Provider<CacheManager>() {
      @Override
      public CacheManager get() {
        return orderAppModule.provideOrderCache(appComponent2.getAppContext());
      }
    });
    this.dialogFactoryProvider = DoubleCheck.provider(new Provider<DialogFactory>() {
      @Override
      public DialogFactory get() {
        return new CommonDialogManager();
      }
    });
  }

  @Override
  public UploadManager getUploadManager() {
    return provideUploadManagerProvider.get();
  }

  @Override
  public ImMessageDispatcher getImMessageDispatcher() {
    return provideImMessageDispatcherProvider.get();
  }

  @Override
  public OrderInteractor getOrderBusiness() {
    return provideOrderBusinessProvider.get();
  }

  @Override
  public CacheManager getOrderCache() {
    return provideOrderCacheProvider.get();
  }

  @Override
  public OrderPayPresenter orderPayPresenter() {
    return new OrderPayPresenter();
  }

  @Override
  public OrderWaitingPresenter orderWaitingPresenter() {
    return new OrderWaitingPresenter();
  }

  @Override
  public GirlCategoryPresenter girlCategoryPresenter() {
    return new GirlCategoryPresenter();
  }

  @Override
  public PayApi getPayApi() {
    return orderAppModule.provideOrderStore();
  }

  @Override
  public UpScorePresenter2 upScorePresenter2() {
    return new UpScorePresenter2();
  }

  @Override
  public HunterOrderPresenter hunterOrderPresenter() {
    return new HunterOrderPresenter();
  }

  @Override
  public OrderTransformPresenter orderTransformPresenter() {
    return new OrderTransformPresenter();
  }

  @Override
  public RefundPresenter refundPresenter() {
    return new RefundPresenter();
  }

  @Override
  public OrderReviewPresenter orderReviewPresenter() {
    return new OrderReviewPresenter();
  }

  @Override
  public ComplaintPresenter complaintPresenter() {
    return new ComplaintPresenter();
  }

  @Override
  public QuickOrderPresenter quickOrderPresenter() {
    return new QuickOrderPresenter();
  }

  @Override
  public RobOrderPresenter robOrderPresenter() {
    return new RobOrderPresenter();
  }

  @Override
  public ThemePresenter themePresenter() {
    return new ThemePresenter();
  }

  @Override
  public CoinRechargePresenter coinRechargePresenter() {
    return new CoinRechargePresenter();
  }

  @Override
  public DialogFactory getDialogFactory() {
    return dialogFactoryProvider.get();
  }

  @Override
  public HttpClient3 getDependency() {
    return appComponent2.getDependency();
  }

  @Override
  public ImageLoader getImageLoader() {
    return appComponent2.getImageLoader();
  }

  @Override
  public JsonService getJsonService() {
    return appComponent2.getJsonService();
  }

  @Override
  public JsonEngine getJsonEngine() {
    return appComponent2.getJsonEngine();
  }

  @Override
  public Context getAppContext() {
    return appComponent2.getAppContext();
  }

  @Override
  public Context getPackageContext() {
    return appComponent2.getPackageContext();
  }

  @Override
  public Application getApplication() {
    return appComponent2.getApplication();
  }

  public static final class Builder {
    private OrderAppModule orderAppModule;

    private AppComponent2 appComponent2;

    private Builder() {}

    public OrderComponent build() {
      if (orderAppModule == null) {
        this.orderAppModule = new OrderAppModule();
      }
      if (appComponent2 == null) {
        this.appComponent2 = ComponentHolder.getInstance().getComponent();
      }
      return new DaggerOrderComponent(this);
    }

    public Builder orderAppModule(OrderAppModule orderAppModule) {
      this.orderAppModule = Preconditions.checkNotNull(orderAppModule);
      return this;
    }

    public Builder appComponent2(AppComponent2 appComponent2) {
      this.appComponent2 = Preconditions.checkNotNull(appComponent2);
      return this;
    }
  }
}
