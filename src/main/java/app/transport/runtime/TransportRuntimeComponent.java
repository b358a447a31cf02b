/*
 * Builds the transport runtime's Dagger provider graph once, in the constructor: the given
 * Context, shared clock singletons, SQLite event-store factories, a schema manager, and
 * work-scheduler, job-info and scheduler factories, all feeding a RuntimeFactory that makes the
 * TransportRuntime. Each factory takes providers created before it, so the statements must stay in
 * this order. Providers wrapped in DoubleCheck hand every consumer one cached instance; the others
 * are passed to consumers unwrapped.
 */
package app.transport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import app.transport.jobs.JobInfoStore_Factory;
import app.transport.jobs.JobScheduler;
import app.transport.jobs.WorkSchedulerFactory;
import app.transport.persistence.SQLiteEventStore_Factory;
import app.transport.persistence.SchemaManager_Factory;
import app.transport.scheduler.Scheduler;
import app.transport.scheduler.SchedulerConfig;
import app.transport.scheduler.SchedulerFactory;
import app.transport.scheduler.SchedulerStarter;
import app.transport.store.EventClock;
import app.transport.store.EventConfig;
import app.transport.store.UptimeEventClock;
import app.transport.store.WorkScheduler;
import app.transport.time.UptimeClock;
import app.transport.time.WallClock;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

public final class TransportRuntimeComponent extends RuntimeComponent {
	/**
	 * The field initializer runs before the constructor body, so this provider exists when it is
	 * read below; DoubleCheck makes every dependent share one wrapped single-thread executor
	 * instead of getting a new one from each ExecutorProvider.get().
	 */
	public Provider<Executor> executorProvider = DoubleCheck.provider((Provider) ExecutorProvider.InstanceHolder.INSTANCE);
	public Provider<Context> contextProvider;
	public Provider dbHelperProvider;
	public Provider eventStoreProvider;
	public Provider<Scheduler> eventStoreProvider2;
	public Provider<TransportRuntime> initializationProvider;
	public Provider schemaManagerProvider;
	public Provider<JobScheduler> schedulingProvider;
	public Provider<SchedulerStarter> schedulingProvider2;
	public Provider<JobInfoScheduler> uploadProvider;
	public Provider<SchedulerConfig> uploadProvider2;
	public Provider<WorkScheduler> workSchedulerProvider;

	public TransportRuntimeComponent(Context context, TransportRuntimeComponentBuilder builder) {
		Provider<Context> contextFactory = InstanceFactory.create(context);
		this.contextProvider = contextFactory;
		WallClock wallClock = WallClock.InstanceHolder.INSTANCE;
		UptimeClock uptimeClock = UptimeClock.InstanceHolder.INSTANCE;
		// Same factory class as eventStoreProvider below, but built with the wall and uptime
		// clocks and a trailing 0 instead of EventClock, UptimeEventClock and 1.
		SQLiteEventStore_Factory dbHelperFactory = new SQLiteEventStore_Factory(contextFactory, wallClock, uptimeClock, 0);
		this.dbHelperProvider = dbHelperFactory;
		SchemaManager_Factory schemaManagerFactory = new SchemaManager_Factory(contextFactory, dbHelperFactory);
		this.schemaManagerProvider = DoubleCheck.provider(schemaManagerFactory);
		Provider<Context> context2 = this.contextProvider;
		SQLiteEventStore_Factory eventStoreFactory = new SQLiteEventStore_Factory(context2, EventClock.InstanceHolder.INSTANCE, UptimeEventClock.InstanceHolder.INSTANCE, 1);
		this.eventStoreProvider = eventStoreFactory;
		WorkSchedulerFactory workSchedulerFactory = new WorkSchedulerFactory(wallClock, uptimeClock, EventConfig.InstanceHolder.INSTANCE, eventStoreFactory, 2);
		// One cached instance for all consumers; schedulingFactory, eventStoreFactory2 and
		// schedulingFactory2 each receive it in two argument positions, and uploadFactory in one,
		// all getting the same object.
		Provider workScheduler = DoubleCheck.provider(workSchedulerFactory);
		this.workSchedulerProvider = workScheduler;
		JobInfoStore_Factory jobInfoStoreFactory = new JobInfoStore_Factory(wallClock);
		this.uploadProvider = jobInfoStoreFactory;
		Provider<Context> context3 = this.contextProvider;
		WorkSchedulerFactory uploadFactory = new WorkSchedulerFactory(context3, workScheduler, jobInfoStoreFactory, uptimeClock, 0);
		this.uploadProvider2 = uploadFactory;
		Provider<Executor> executor = this.executorProvider;
		Provider schemaManager = this.schemaManagerProvider;
		RuntimeFactory schedulingFactory = new RuntimeFactory(executor, schemaManager, uploadFactory, workScheduler, workScheduler, 1);
		this.schedulingProvider = schedulingFactory;
		SchedulerFactory eventStoreFactory2 = new SchedulerFactory(context3, schemaManager, workScheduler, uploadFactory, executor, workScheduler, wallClock);
		this.eventStoreProvider2 = eventStoreFactory2;
		WorkSchedulerFactory schedulingFactory2 = new WorkSchedulerFactory(executor, workScheduler, uploadFactory, workScheduler, 1);
		this.schedulingProvider2 = schedulingFactory2;
		RuntimeFactory runtimeFactory = new RuntimeFactory(wallClock, uptimeClock, schedulingFactory, eventStoreFactory2, schedulingFactory2, 0);
		// Wrapped in DoubleCheck, so the first get() builds one TransportRuntime from the clocks
		// and the three unwrapped factories, and later calls return that same runtime.
		this.initializationProvider = DoubleCheck.provider(runtimeFactory);
	}
}
