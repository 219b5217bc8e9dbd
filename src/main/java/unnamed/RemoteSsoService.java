/*
 * Binder interface to a remote service with three string getters: access token, refresh token and
 * session key. The stub runs in the serving process and dispatches incoming transaction codes to
 * those getters. asInterface returns the local object for in-process callers and otherwise wraps
 * the binder in a proxy that marshals each call. Every call writes the interface token, sends no
 * arguments, and reads back an exception marker followed by one string. Both sides must agree on
 * the descriptor and the codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteSsoService extends android.os.IInterface{
	abstract class RemoteSsoStub extends Binder implements RemoteSsoService {

		/**
		 * Must equal the descriptor the remote service registers, or enforceInterface rejects
		 * calls.
		 */
		private static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";

		/**
		 * The codes run consecutively from FIRST_CALL_TRANSACTION; their order must match the
		 * remote implementation.
		 */
		static final int TRANSACTION_getAccessToken = IBinder.FIRST_CALL_TRANSACTION;

		static final int TRANSACTION_getRefreshToken = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_getSessionKey = IBinder.FIRST_CALL_TRANSACTION + 2;

		public RemoteSsoStub() {
			// Registering this object lets queryLocalInterface return it directly to callers in
			// the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static RemoteSsoService asInterface(IBinder box) {
			if(box == null) {
				return null;
			}

			// Same-process callers get the object itself and skip parceling. A binder from another
			// process gets a proxy.
			IInterface iface = box.queryLocalInterface(DESCRIPTOR);
			if(iface != null && iface instanceof RemoteSsoService) {
				return (RemoteSsoService)iface;
			}

			return new RemoteSsoProxy(box);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			switch(code) {

			// Answers the standard descriptor query so callers can check which interface they
			// reached.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getAccessToken: {
				// Throws SecurityException if the token the caller wrote does not match.
				data.enforceInterface(DESCRIPTOR);
				String str = getAccessToken();
				// The no-exception marker comes before the result because the proxy reads the
				// exception first and the string second.
				reply.writeNoException();
				reply.writeString(str);
				return true;
			}
			case TRANSACTION_getRefreshToken: {
				data.enforceInterface(DESCRIPTOR);
				String str = getRefreshToken();
				reply.writeNoException();
				reply.writeString(str);
				return true;
			}
			case TRANSACTION_getSessionKey: {
				data.enforceInterface(DESCRIPTOR);
				String str = getSessionKey();
				reply.writeNoException();
				reply.writeString(str);
				return true;
			}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		static class RemoteSsoProxy implements RemoteSsoService {

			private IBinder mRemote;

			RemoteSsoProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public String getAccessToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 means a synchronous call that blocks until the reply arrives.
					mRemote.transact(TRANSACTION_getAccessToken, _data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					// The parcels are recycled in finally, so they go back to the pool even when
					// transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getRefreshToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getRefreshToken, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getSessionKey() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getSessionKey, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	String getAccessToken() throws RemoteException;

	String getRefreshToken()throws RemoteException;

	String getSessionKey()throws RemoteException;
}
